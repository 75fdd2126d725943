/*
 * Checks the static FileWalker scans and FileManager moves against a TemporaryFolder root. Each
 * test therefore starts from an empty tree that JUnit removes afterwards.
 */
package com.obtavex.keepsafe.hidepictures.photovault.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilesTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Creates missing parent folders and then an empty file. Contents never matter, because the
     * walkers go by the file name.
     */
    private File file(String path) throws IOException {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void walkersCollectOnlyFoldersThatHoldTheirKind() throws IOException {
        File a = file("DCIM/a.jpg");
        file("DCIM/Sub/b.jpeg");
        file("Upper/C.JPG");
        file("Music/x.mp3");
        file(".MediaLocker/1700000000000");
        File clip = file("Movies/clip.MP4");
        file("Movies/poster.png");

        Set<String> images = new HashSet<>();
        FileWalker.walkImage(storage.getRoot(), images);
        // Sub is listed as a folder of its own, and Movies counts because of poster.png. Upper is
        // left out because its only file has an uppercase JPG extension, and Music and the vault
        // folder hold no images.
        assertEquals(Set.of(a.getParent(), a.getParent() + "/Sub", clip.getParent()), images);
        Set<String> videos = new HashSet<>();
        FileWalker.walkMedia(storage.getRoot(), videos);
        assertEquals(Set.of(clip.getParent()), videos);

        // getImagePaths lists only the given folder, so Sub/b.jpeg is not included.
        assertEquals(List.of(a.getPath()), FileWalker.getImagePaths(a.getParentFile()));
        assertEquals(List.of(clip.getPath()), FileWalker.getMediaPaths(clip.getParentFile()));
        // checkMediaType judges the name alone, since neither file exists.
        assertTrue(FileWalker.checkMediaType(new File("clip.3gp")));
        assertFalse(FileWalker.checkMediaType(new File("song.mp3")));
    }

    @Test
    public void moveCreatesTheMissingVaultAndDeleteRemoves() throws IOException {
        File photo = file("DCIM/a.jpg");
        String vault = storage.getRoot() + "/.MediaLocker/";
        // The vault folder does not exist yet, so moveFile has to create it. Here the source
        // folder ends with a slash.
        FileManager.moveFile(null, photo.getParent() + "/", photo.getName(), vault, "123");
        assertFalse(photo.exists());
        assertTrue(new File(vault, "123").exists());

        // The reverse move gives a folder with no trailing slash, so both forms must work.
        FileManager.moveFile(null, vault, "123", photo.getParent(), "b.jpg");
        assertTrue(new File(photo.getParent(), "b.jpg").exists());
        FileManager.deleteFile(null, photo.getParent(), "b.jpg");
        assertFalse(new File(photo.getParent(), "b.jpg").exists());
    }
}
