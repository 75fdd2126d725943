package com.obtavex.keepsafe.hidepictures.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavex.keepsafe.hidepictures.photovault.activities.LockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.PhotoLockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.PhotoPickerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.PhotoPickerFolderActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoLockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoPickerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoPickerFolderActivity;
import com.obtavex.keepsafe.hidepictures.photovault.adapters.PhotoLockerAdapter;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends VaultTestBase {

    private static void select(Activity folder, int position, int action) {
        grid(folder).performItemClick(null, position, 0);
        folder.findViewById(action).performClick();
        idle();
    }

    @Test
    public void photoFolderStartsEmptyAndEditTogglesTheBottomBar() {
        PhotoLockerActivity folder = (PhotoLockerActivity) openNewFolder(Config.TYPE_PHOTO, "Trip");
        assertEquals(View.VISIBLE, folder.findViewById(R.id.fragment_wrapper_new_folder).getVisibility());
        assertEquals(View.GONE, grid(folder).getVisibility());
        View bottomBar = folder.findViewById(R.id.toolbar_bottom);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        shadowOf(folder).clickMenuItem(R.id.action_photo_edit);
        assertEquals(View.GONE, bottomBar.getVisibility());
        shadowOf(folder).clickMenuItem(R.id.action_photo_edit);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
    }

    @Test
    public void lockedPhotosMoveIntoTheVaultAndShowInTheFolder() throws Exception {
        File a = storageFile("DCIM/Camera/a.jpg");
        File b = storageFile("DCIM/Camera/b.png");
        storageFile("Download/c.jpeg");
        storageFile("Download/notes.txt");
        addFolder("Trip", Config.TYPE_PHOTO);
        LockerActivity locker = openLocker();
        PhotoLockerActivity folder = (PhotoLockerActivity) openFolder(locker, Config.TYPE_PHOTO);

        folder.findViewById(R.id.fragment_wrapper_new_folder).performClick();
        Intent pickerRequest = shadowOf(folder).peekNextStartedActivity();
        Activity folders = next(folder);
        assertTrue(folders instanceof PhotoPickerFolderActivity);
        assertEquals(2, grid(folders).getAdapter().getCount());
        View tile = tile(folders.getWindow().getDecorView(), R.id.grid_view, 0);
        if (!"Camera".equals(((TextView) tile.findViewById(R.id.fragment_grid_view_folder_name)).getText().toString())) {
            tile = tile(folders.getWindow().getDecorView(), R.id.grid_view, 1);
        }
        tile.performClick();
        PhotoPickerActivity picker = (PhotoPickerActivity) next(folders);
        assertEquals(2, grid(picker).getAdapter().getCount());
        picker.findViewById(R.id.activity_picker_check_all).performClick();
        picker.findViewById(R.id.activity_picker_lock).performClick();
        confirm();
        assertEquals(0, grid(picker).getAdapter().getCount());

        assertFalse(a.exists());
        assertFalse(b.exists());
        List<Media> locked = new SQLiteHandler(folder).getPhotoMedia("Trip");
        assertEquals(2, locked.size());
        assertFalse(locked.get(0).getName().equals(locked.get(1).getName()));
        for (Media media : locked) {
            assertTrue(new File(Config.FILE_PATH, media.getName()).exists());
            assertEquals(a.getParent(), media.getOldPath());
        }
        shadowOf(folder).receiveResult(pickerRequest, Activity.RESULT_CANCELED, null);
        assertEquals(2, grid(folder).getAdapter().getCount());
        assertEquals(View.VISIBLE, grid(folder).getVisibility());

        folder.finish();
        String cover = new SQLiteHandler(folder).getPhotoFolders().get(0).getCoverImagePath();
        assertTrue(new File(cover).exists());
        shadowOf(locker).receiveResult(folder.getIntent(), Activity.RESULT_CANCELED, null);
        ImageView coverView = (ImageView) tile(pane(locker, Config.TYPE_PHOTO), R.id.fragment_grid_view, 0)
                .findViewById(R.id.fragment_grid_view_image);
        assertEquals(R.mipmap.ic_media, shadowOf(coverView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adsLoadOnlyWithANetwork() {
        PhotoLockerActivity online = (PhotoLockerActivity) openNewFolder(Config.TYPE_PHOTO, "Trip");
        assertEquals(View.VISIBLE, online.findViewById(R.id.adView).getVisibility());
        ConnectivityManager network = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(PhotoPickerFolderActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void unlockPutsThePhotoBackAndDeleteRemovesIt() throws Exception {
        File first = lockedFile("m1", "DCIM/a.jpg", "Trip", Config.TYPE_PHOTO);
        lockedFile("m2", "DCIM/b.jpg", "Trip", Config.TYPE_PHOTO);
        PhotoLockerActivity folder = (PhotoLockerActivity) openNewFolder(Config.TYPE_PHOTO, "Trip");
        assertEquals(2, grid(folder).getAdapter().getCount());

        select(folder, 0, R.id.toolbar_bottom_unlock);
        assertEquals(2, confirmAndCountBeforeResult(folder));
        assertTrue(first.exists());
        assertFalse(new File(Config.FILE_PATH, "m1").exists());
        select(folder, 0, R.id.toolbar_bottom_delete);
        confirm();
        assertFalse(new File(Config.FILE_PATH, "m2").exists());
        assertTrue(new SQLiteHandler(folder).getAllMedia().isEmpty());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.fragment_wrapper_new_folder).getVisibility());
    }

    @Test
    public void photoMovesToAnotherFolderAndZoomOpensIt() throws Exception {
        lockedFile("m1", "DCIM/a.jpg", "Trip", Config.TYPE_PHOTO);
        PhotoLockerActivity folder = (PhotoLockerActivity) openNewFolder(Config.TYPE_PHOTO, "Trip", "Family");

        tile(folder.getWindow().getDecorView(), R.id.grid_view, 0)
                .findViewById(R.id.fragment_grid_view_item_zoom).performClick();
        assertEquals(new File(Config.FILE_PATH, "m1"), chosenFile(folder));

        select(folder, 0, R.id.toolbar_bottom_move_to);
        chooseInList(0);
        assertEquals("m1", new SQLiteHandler(folder).getPhotoMedia("Family").get(0).getId());
        assertTrue(new File(Config.FILE_PATH, "m1").exists());
        assertEquals(0, grid(folder).getAdapter().getCount());
    }

    @Test
    public void aVideoRecordInThePhotoGridShowsItsThumbnail() {
        String video = new File(Config.FILE_PATH, "v1").getPath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video, 1000000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        ArrayList<Media> medias = new ArrayList<>();
        medias.add(new Media("v1", "Clips", Config.FILE_PATH, "v1", "/sdcard/Movies", "a.mp4", Config.TYPE_VIDEO));
        ArrayList<Boolean> selected = new ArrayList<>();
        selected.add(false);

        View cell = new PhotoLockerAdapter(RuntimeEnvironment.getApplication(), medias, selected).getView(0, null, null);
        ImageView image = (ImageView) cell.findViewById(R.id.fragment_grid_view_item_image);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** Opens the screen, taps the ids in turn and confirms, then closes it while the work waits. */
    private static Activity closeMidTask(Class<? extends Activity> screen, String extra, String value, int... taps) {
        List<Runnable> held = holdBackgroundWork();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        for (int tap : taps) {
            controller.get().findViewById(tap).performClick();
        }
        if (taps.length > 0) {
            confirm();
        }
        Dialog spinner = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        assertFalse(spinner.isShowing());
        held.forEach(Runnable::run);
        idle();
        return controller.get();
    }

    @Test
    public void closingAScreenMidTaskDropsItsSpinnerAndTheScanResult() throws Exception {
        File photo = lockedFile("m1", "DCIM/a.jpg", "Trip", Config.TYPE_PHOTO);
        lockedFile("v1", "Movies/b.mp4", "Clips", Config.TYPE_VIDEO);
        File camera = storageFile("DCIM/Camera/c.jpg");
        File clip = storageFile("Movies/Clips/d.mp4");
        openLocker();

        assertEquals(0, grid(closeMidTask(PhotoPickerFolderActivity.class, "path", null)).getAdapter().getCount());
        assertEquals(0, grid(closeMidTask(VideoPickerFolderActivity.class, "path", null)).getAdapter().getCount());
        closeMidTask(PhotoLockerActivity.class, "folderName", "Trip", R.id.toolbar_bottom_check_all, R.id.toolbar_bottom_unlock);
        assertTrue(photo.exists());
        closeMidTask(VideoLockerActivity.class, "folderName", "Clips", R.id.toolbar_bottom_check_all, R.id.toolbar_bottom_delete);
        assertFalse(new File(Config.FILE_PATH, "v1").exists());
        closeMidTask(PhotoPickerActivity.class, "path", camera.getParent(), R.id.activity_picker_check_all, R.id.activity_picker_lock);
        assertFalse(camera.exists());
        closeMidTask(VideoPickerActivity.class, "path", clip.getParent(), R.id.activity_picker_check_all, R.id.activity_picker_lock);
        assertFalse(clip.exists());
    }
}
