package com.obtavex.keepsafe.hidepictures.photovault.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

/**
 * Finds images and videos on storage by file name. Image suffixes are matched as the pickers'
 * filters match them, case sensitive; video suffixes in any case.
 */
public class FileWalker {
    private static final String[] IMAGE_SUFFIXES = {".png", ".jpg", ".jpeg"};
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov", ".m4v"};

    /**
     * Adds to paths every folder under root, root included, that directly holds an image.
     */
    public static void walkImage(File root, Set<String> paths) {
        walk(root, paths, false);
    }

    /**
     * Adds to paths every folder under root, root included, that directly holds a video.
     */
    public static void walkMedia(File root, Set<String> paths) {
        walk(root, paths, true);
    }

    public static ArrayList<String> getImagePaths(File folder) {
        return list(folder, false);
    }

    public static ArrayList<String> getMediaPaths(File folder) {
        return list(folder, true);
    }

    public static boolean checkMediaType(File file) {
        return endsWithAny(file.getName().toLowerCase(Locale.ROOT), VIDEO_SUFFIXES);
    }

    private static boolean matches(File file, boolean video) {
        return video ? checkMediaType(file) : endsWithAny(file.getName(), IMAGE_SUFFIXES);
    }

    private static boolean endsWithAny(String name, String[] suffixes) {
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private static void walk(File root, Set<String> paths, boolean video) {
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                walk(f, paths, video);
            } else if (matches(f, video)) {
                paths.add(root.getAbsolutePath());
            }
        }
    }

    /**
     * The paths of the folder's own images or videos, sorted by name.
     */
    private static ArrayList<String> list(File folder, boolean video) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isFile() && matches(f, video)) {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }
}
