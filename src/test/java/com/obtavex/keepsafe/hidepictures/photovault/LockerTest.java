package com.obtavex.keepsafe.hidepictures.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obtavex.keepsafe.hidepictures.photovault.activities.LockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockerTest extends VaultTestBase {

    private static GridView grid(LockerActivity locker, int type) {
        return (GridView) pane(locker, type).findViewById(R.id.fragment_grid_view);
    }

    private static View emptyState(LockerActivity locker, int type) {
        return pane(locker, type).findViewById(R.id.fragment_wrapper_new_folder);
    }

    private static String tileName(LockerActivity locker, int type, int position) {
        return ((TextView) tile(pane(locker, type), R.id.fragment_grid_view, position)
                .findViewById(R.id.fragment_grid_view_folder_name)).getText().toString();
    }

    @Test
    public void lockerListsPhotoAndVideoFoldersApart() {
        addFolder("Trip", Config.TYPE_PHOTO);
        addFolder("Family", Config.TYPE_PHOTO);
        LockerActivity locker = openLocker();
        assertEquals(2, grid(locker, Config.TYPE_PHOTO).getAdapter().getCount());
        assertEquals("Trip", tileName(locker, Config.TYPE_PHOTO, 0));
        assertEquals(View.VISIBLE, grid(locker, Config.TYPE_PHOTO).getVisibility());
        assertEquals(View.GONE, emptyState(locker, Config.TYPE_PHOTO).getVisibility());
        assertEquals(0, grid(locker, Config.TYPE_VIDEO).getAdapter().getCount());
        assertEquals(View.VISIBLE, emptyState(locker, Config.TYPE_VIDEO).getVisibility());
    }

    @Test
    public void newFolderButtonCreatesAPhotoOrVideoFolder() {
        LockerActivity locker = openLocker();
        pane(locker, Config.TYPE_PHOTO).findViewById(R.id.new_folder).performClick();
        answer("Trip", AlertDialog.BUTTON_POSITIVE);
        pane(locker, Config.TYPE_VIDEO).findViewById(R.id.new_folder).performClick();
        answer("Clips", AlertDialog.BUTTON_POSITIVE);

        SQLiteHandler db = new SQLiteHandler(locker);
        assertEquals("Trip", db.getPhotoFolders().get(0).getFolderName());
        assertEquals("Clips", db.getVideoFolders().get(0).getFolderName());
        assertEquals(1, grid(locker, Config.TYPE_PHOTO).getAdapter().getCount());
        assertEquals(View.VISIBLE, grid(locker, Config.TYPE_VIDEO).getVisibility());
    }

    @Test
    public void emptyPhotoFolderNameIsRefused() {
        LockerActivity locker = openLocker();
        pane(locker, Config.TYPE_PHOTO).findViewById(R.id.new_folder).performClick();
        answer("", AlertDialog.BUTTON_POSITIVE);
        assertEquals("The folder name is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(new SQLiteHandler(locker).getAllFolder().isEmpty());
    }

    @Test
    public void renameMovesTheFolderMediaAndDeleteRemovesTheFolder() {
        addFolder("Trip", Config.TYPE_PHOTO);
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        db.addMedia(new Media("m1", "Trip", Config.FILE_PATH, "1", "/sdcard/DCIM", "a.jpg", 0));
        LockerActivity locker = openLocker();

        tile(pane(locker, Config.TYPE_PHOTO), R.id.fragment_grid_view, 0).performLongClick();
        chooseInList(0);
        answer("Holiday", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Holiday", db.getPhotoFolders().get(0).getFolderName());
        assertEquals("m1", db.getPhotoMedia("Holiday").get(0).getId());
        assertEquals("Holiday", tileName(locker, Config.TYPE_PHOTO, 0));

        tile(pane(locker, Config.TYPE_PHOTO), R.id.fragment_grid_view, 0).performLongClick();
        chooseInList(1);
        assertTrue(db.getAllFolder().isEmpty());
        assertEquals(View.VISIBLE, emptyState(locker, Config.TYPE_PHOTO).getVisibility());
    }

    @Test
    public void reloadShowsWhatTheDatabaseNowHolds() {
        addFolder("Trip", Config.TYPE_PHOTO);
        LockerActivity locker = openLocker();
        Activity folder = openFolder(locker, Config.TYPE_PHOTO);
        SQLiteHandler db = new SQLiteHandler(locker);
        db.deleteFolder("Trip-id");
        addFolder("Clips", Config.TYPE_VIDEO);

        shadowOf(locker).receiveResult(folder.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, emptyState(locker, Config.TYPE_PHOTO).getVisibility());
        assertEquals(View.GONE, grid(locker, Config.TYPE_PHOTO).getVisibility());
        assertEquals(1, grid(locker, Config.TYPE_VIDEO).getAdapter().getCount());
        assertEquals(View.VISIBLE, grid(locker, Config.TYPE_VIDEO).getVisibility());
    }

    @Test
    public void changePinChecksTheOldPin() {
        Utils.savePref(RuntimeEnvironment.getApplication(), Config.SP_PATH, Config.SP_PIN, "1111");
        LockerActivity locker = openLocker();
        shadowOf(locker).clickMenuItem(R.id.action_change_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText oldPin = (EditText) dialog.findViewById(R.id.dialog_old_password);
        ((EditText) dialog.findViewById(R.id.dialog_new_password)).setText("2222");

        oldPin.setText("999");
        assertFalse(dialog.findViewById(R.id.dialog_button_ok).isEnabled());
        oldPin.setText("9999");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("PIN incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals("1111", Utils.getPrefString(locker, Config.SP_PATH, Config.SP_PIN, ""));

        oldPin.setText("1111");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("PIN changed", ShadowToast.getTextOfLatestToast());
        assertEquals("2222", Utils.getPrefString(locker, Config.SP_PATH, Config.SP_PIN, ""));
    }
}
