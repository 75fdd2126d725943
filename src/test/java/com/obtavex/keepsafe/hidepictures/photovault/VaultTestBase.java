package com.obtavex.keepsafe.hidepictures.photovault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.obtavex.keepsafe.hidepictures.photovault.activities.LockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.models.Folder;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.obtavex.keepsafe.hidepictures.photovault.util.FileManager;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the screens as the app joins them: next() starts the activity that the screen before
 * asked for, with the Intent that it built. Background tasks run inline, their results on idle().
 */
public abstract class VaultTestBase {

    @Before
    public void runBackgroundTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Keeps background work from running until the test runs what this returns. */
    protected static List<Runnable> holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Confirms, and counts the screen's grid after the background work but before its result. */
    protected static int confirmAndCountBeforeResult(Activity screen) {
        List<Runnable> held = holdBackgroundWork();
        confirm();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        held.forEach(Runnable::run);
        int count = grid(screen).getAdapter().getCount();
        idle();
        return count;
    }

    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, String pin) {
        ((EditText) activity.findViewById(R.id.pin_number)).setText(pin);
        idle();
    }

    protected static void addFolder(String name, int type) {
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addFolder(new Folder(name + "-id", "", name, type));
    }

    protected static LockerActivity openLocker() {
        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
        idle();
        return locker;
    }

    /** The root view of the photo (type 0) or video (type 1) folder list. */
    protected static View pane(LockerActivity locker, int type) {
        int id = type == Config.TYPE_PHOTO ? R.id.locker_photo_folders : R.id.locker_video_folders;
        return locker.getSupportFragmentManager().findFragmentById(id).getView();
    }

    /** The folder tile at position in a grid, as the grid itself gets it. */
    protected static View tile(View root, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(gridId);
        return grid.getAdapter().getView(position, null, grid);
    }

    protected static void answer(String text, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.dialog_newfolder)).setText(text);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    protected static void chooseInList(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> list = (AdapterView<?>) dialog.findViewById(R.id.dialog_listview);
        list.performItemClick(null, position, 0);
        idle();
    }

    protected static File storageFile(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(path.getBytes());
        }
        return file;
    }

    /** Taps the first folder of that type in the locker, as the user opens it. */
    protected static Activity openFolder(LockerActivity locker, int type) {
        tile(pane(locker, type), R.id.fragment_grid_view, 0).performClick();
        return next(locker);
    }

    /** Makes the folders named, of that type, and opens the first from a new locker. */
    protected static Activity openNewFolder(int type, String... names) {
        for (String name : names) {
            addFolder(name, type);
        }
        return openFolder(openLocker(), type);
    }

    protected static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.grid_view);
    }

    protected static void confirm() {
        answer(null, AlertDialog.BUTTON_POSITIVE);
    }

    /** The file that the chooser, started from the screen, is asked to open. */
    protected static File chosenFile(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return new File(view.getData().getPath());
    }

    /** A file as the lock leaves it: in the vault under its id, its row naming where it came from. */
    protected static File lockedFile(String id, String original, String folder, int type) throws IOException {
        File file = storageFile(original);
        FileManager.moveFile(null, file.getParent(), file.getName(), Config.FILE_PATH, id);
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addMedia(
                new Media(id, folder, Config.FILE_PATH, id, file.getParent(), file.getName(), type));
        return file;
    }
}
