package com.obtavex.keepsafe.hidepictures.photovault.util;

import android.content.Context;

import java.io.File;

/**
 * Moves and deletes single files. A folder is given with or without its trailing "/".
 */
public class FileManager {

    /**
     * Creates the target folder first, since the vault folder does not exist until the first lock.
     */
    public static void moveFile(Context context, String fromDir, String fromName, String toDir, String toName) {
        File target = new File(toDir, toName);
        target.getParentFile().mkdirs();
        new File(fromDir, fromName).renameTo(target);
    }

    public static void deleteFile(Context context, String dir, String name) {
        new File(dir, name).delete();
    }
}
