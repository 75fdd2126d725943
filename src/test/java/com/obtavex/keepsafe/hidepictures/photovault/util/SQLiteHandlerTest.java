/*
 * Checks that SQLiteHandler keeps photos and videos apart by the type field, which these rows set
 * to 0 for photos and 1 for videos, in both the media and folder tables. It also checks that a
 * media row reads back its stored fields, and that renaming a folder moves only that folder's
 * rows.
 */
package com.obtavex.keepsafe.hidepictures.photovault.util;

import static org.junit.Assert.assertEquals;

import com.obtavex.keepsafe.hidepictures.photovault.models.Folder;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHandlerTest {

    /**
     * Keeps the query's order so whole lists can be compared with List.of.
     */
    private static List<String> ids(List<Media> medias) {
        List<String> ids = new ArrayList<>();
        for (Media media : medias) {
            ids.add(media.getId());
        }
        return ids;
    }

    @Test
    public void photosAndVideosStayApartAndRenameMovesOnlyThatFolder() {
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        // Both folders share the name A and differ only in type, so each type query must pick the
        // right one.
        db.addFolder(new Folder("f1", "", "A", 0));
        db.addFolder(new Folder("f2", "", "A", 1));
        db.addMedia(new Media("p1", "A", "/vault/", "1", "/sdcard/DCIM", "a.jpg", 0));
        db.addMedia(new Media("v1", "A", "/vault/", "2", "/sdcard/Movies", "a.mp4", 1));
        db.addMedia(new Media("p2", "B", "/vault/", "3", "/sdcard/DCIM", "b.jpg", 0));

        assertEquals(List.of("p1"), ids(db.getPhotoMedia("A")));
        assertEquals(List.of("v1"), ids(db.getVideoMedia("A")));
        assertEquals("f1", db.getPhotoFolders().get(0).getId());
        assertEquals("f2", db.getVideoFolders().get(0).getId());
        // Going by the getters, the constructor takes id, folder, vault path, stored name, old
        // path, old name and type.
        Media read = db.getPhotoMedia("B").get(0);
        assertEquals("3", read.getName());
        assertEquals("/sdcard/DCIM", read.getOldPath());
        assertEquals("b.jpg", read.getOldName());

        // B becomes C: p2 follows the rename, and p1 in folder A is left unchanged.
        db.updateMediaByFolder("B", "C");
        assertEquals(List.of("p2"), ids(db.getPhotoMedia("C")));
        assertEquals(List.of("p1"), ids(db.getPhotoMedia("A")));
    }
}
