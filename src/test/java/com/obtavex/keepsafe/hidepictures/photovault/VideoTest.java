/*
 * Drives the video vault screens end to end under Robolectric. The first test locks a clip from
 * shared storage, going through the folder picker and then the video picker. The second locks
 * three videos up front, then plays, unlocks, moves and deletes them from the folder screen. Both
 * use the base-class helpers to create files, open activities and confirm dialogs. Each outcome is
 * checked in the on-screen grid, in the SQLiteHandler rows and in the vault files on disk.
 */
package com.obtavex.keepsafe.hidepictures.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoLockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoPickerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoPickerFolderActivity;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends VaultTestBase {

    /** Taps the cover of the video cell at position, then the bottom bar's action. */
    private static void select(Activity screen, int position, int action) {
        // The selection tap goes to the cell's cover child, while a tap on the whole tile is what
        // opens a folder. The action is clicked only after the cell is selected, so it applies to
        // that cell.
        tile(screen.getWindow().getDecorView(), R.id.grid_view, position)
                .findViewById(R.id.fragment_grid_view_image_cover).performClick();
        screen.findViewById(action).performClick();
        idle();
    }

    @Test
    public void lockedVideosMoveIntoTheVaultAndShowInTheFolder() throws Exception {
        // Only the mp4 should count as a video. The poster and the DCIM photo are decoys, and the
        // single-entry counts below show that both are ignored.
        File clip = storageFile("Movies/clip.mp4");
        storageFile("Movies/poster.jpg");
        storageFile("DCIM/a.jpg");
        VideoLockerActivity folder = (VideoLockerActivity) openNewFolder(Config.TYPE_VIDEO, "Clips");
        assertEquals(View.VISIBLE, folder.findViewById(R.id.fragment_wrapper_new_folder).getVisibility());
        // With edit mode on and nothing selected yet, the bottom toolbar must stay hidden.
        shadowOf(folder).clickMenuItem(R.id.action_photo_edit);
        assertEquals(View.GONE, folder.findViewById(R.id.toolbar_bottom).getVisibility());

        folder.findViewById(R.id.fragment_wrapper_new_folder).performClick();
        // The request is kept so the picker's result can be delivered back to the folder screen at
        // the end, which makes it reload its grid.
        Intent pickerRequest = shadowOf(folder).peekNextStartedActivity();
        Activity folders = next(folder);
        assertTrue(folders instanceof VideoPickerFolderActivity);
        // Only Movies holds a video, so the folder list has one entry even though DCIM and the
        // poster are images.
        assertEquals(1, grid(folders).getAdapter().getCount());
        tile(folders.getWindow().getDecorView(), R.id.grid_view, 0).performClick();
        VideoPickerActivity picker = (VideoPickerActivity) next(folders);
        assertEquals(1, grid(picker).getAdapter().getCount());
        tile(picker.getWindow().getDecorView(), R.id.grid_view, 0)
                .findViewById(R.id.activity_video_locker_btn_play).performClick();
        // Before locking, play hands over the original storage file rather than a vault copy.
        assertEquals(clip, chosenFile(picker));

        select(picker, 0, R.id.activity_picker_lock);
        confirm();
        // Locking moves the clip: the source is gone, one row is recorded under Clips, and the
        // vault holds a file under the row's name.
        assertFalse(clip.exists());
        List<Media> locked = new SQLiteHandler(folder).getVideoMedia("Clips");
        assertEquals(1, locked.size());
        assertTrue(new File(Config.FILE_PATH, locked.get(0).getName()).exists());
        // Even a cancelled result with null data leaves the folder showing the newly locked video.
        shadowOf(folder).receiveResult(pickerRequest, Activity.RESULT_CANCELED, null);
        assertEquals(1, grid(folder).getAdapter().getCount());
    }

    @Test
    public void lockedVideosPlayUnlockMoveAndDelete() throws Exception {
        File first = lockedFile("v1", "Movies/a.mp4", "Clips", Config.TYPE_VIDEO);
        lockedFile("v2", "Movies/b.mp4", "Clips", Config.TYPE_VIDEO);
        lockedFile("v3", "Movies/c.mp4", "Clips", Config.TYPE_VIDEO);
        // A second folder, Films, is opened alongside Clips so the move step has a target.
        VideoLockerActivity folder = (VideoLockerActivity) openNewFolder(Config.TYPE_VIDEO, "Clips", "Films");
        assertEquals(3, grid(folder).getAdapter().getCount());

        tile(folder.getWindow().getDecorView(), R.id.grid_view, 0)
                .findViewById(R.id.activity_video_locker_btn_play).performClick();
        // Once locked, playback uses the vault file named by the media id.
        assertEquals(new File(Config.FILE_PATH, "v1"), chosenFile(folder));

        select(folder, 0, R.id.toolbar_bottom_unlock);
        // The grid still shows three entries until the result arrives, and the unlocked file is
        // back at its original path.
        assertEquals(3, confirmAndCountBeforeResult(folder));
        assertTrue(first.exists());
        // After the unlock, position 0 holds v2. The assertion below shows that list index 0
        // resolves to Films. Next, v3 moves to position 0 and is deleted.
        select(folder, 0, R.id.toolbar_bottom_move_to);
        chooseInList(0);
        select(folder, 0, R.id.toolbar_bottom_delete);
        confirm();

        SQLiteHandler db = new SQLiteHandler(folder);
        assertEquals("v2", db.getVideoMedia("Films").get(0).getId());
        assertEquals(1, db.getAllMedia().size());
        assertFalse(new File(Config.FILE_PATH, "v3").exists());
        // With Clips now empty, the new-folder tile is shown again.
        assertEquals(View.VISIBLE, folder.findViewById(R.id.fragment_wrapper_new_folder).getVisibility());
    }
}
