/*
 * Shows the photos stored in one locker folder as a selectable grid and runs bulk unlock, delete
 * and move actions on the selection. loadMedias reads the folder's photos through SQLiteHandler
 * and rebuilds itemPos, a list of selection flags with one entry per media, which the adapter, the
 * click handlers and the three AsyncTasks all index by position. Unlock and delete go through a
 * confirm dialog; move opens a folder chooser dialog, and moveFiles starts the move for a folder
 * name. Each task updates the database in the background, then drops the selected entries from
 * both lists together. On finish, the folder's cover path is written back from the first remaining
 * media.
 */
package com.obtavex.keepsafe.hidepictures.photovault.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obtavex.keepsafe.hidepictures.photovault.Config;
import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.adapters.PhotoLockerAdapter;
import com.obtavex.keepsafe.hidepictures.photovault.dialogs.PhotoFolderChooseDialog;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.obtavex.keepsafe.hidepictures.photovault.util.FileManager;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class PhotoLockerActivity extends ActionBarActivity implements View.OnClickListener {
    private GridView gridView;
    /**
     * Kept the same length and order as medias, so that itemPos.get(i) is the selection state of
     * medias.get(i); every code path that changes one list changes the other to match.
     */
    private ArrayList<Boolean> itemPos;
    private ArrayList<Media> medias;
    private PhotoLockerAdapter adapter;
    /**
     * Flips on each press of the edit menu item. When it is true, the next press shows the bottom
     * action menu with a cancel icon.
     */
    private boolean isEdit;
    /**
     * Tells whether the check-all button will next clear the selection (true) or select everything
     * (false).
     */
    private boolean isChecking;
    private LinearLayout bottomMenu;
    private ImageView btnCheck;
    private ImageView btnUnlock;
    private ImageView btnMove;
    private ImageView btnDelete;
    /**
     * Shared by all three tasks: each creates a fresh dialog in onPreExecute and dismisses it in
     * onPostExecute, and onDestroy dismisses whichever one is current.
     */
    private ProgressDialog progressDialog;
    private LinearLayout btnNew;
    /**
     * Folder name used to query photos and passed to the move chooser, separate from the Folder
     * object in Config.currentFolder that finish updates.
     */
    private String currentFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_locker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        gridView = (GridView) findViewById(R.id.grid_view);
        bottomMenu = (LinearLayout) findViewById(R.id.toolbar_bottom);
        btnCheck = (ImageView) findViewById(R.id.toolbar_bottom_check_all);
        btnUnlock = (ImageView) findViewById(R.id.toolbar_bottom_unlock);
        btnMove = (ImageView) findViewById(R.id.toolbar_bottom_move_to);
        btnDelete = (ImageView) findViewById(R.id.toolbar_bottom_delete);
        btnNew = (LinearLayout) findViewById(R.id.fragment_wrapper_new_folder);

        btnCheck.setOnClickListener(this);
        btnUnlock.setOnClickListener(this);
        btnMove.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        itemPos = new ArrayList<>();
        medias = new ArrayList<>();

        // The launching intent must carry extras with "folderName"; with no extras, getExtras
        // returns null and this line throws.
        currentFolder = getIntent().getExtras().getString("folderName");
        loadMedias();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a cell toggles its flag, and the adapter redraws from itemPos.
                if (itemPos.get(i)) {
                    itemPos.set(i, false);
                    adapter.notifyDataSetChanged();
                } else {
                    itemPos.set(i, true);
                    adapter.notifyDataSetChanged();
                }

            }
        });

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoLockerActivity.this, PhotoPickerFolderActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // An empty folder hides the grid and shows the add-new panel in its place.
        if (medias.size() < 1) {
            gridView.setVisibility(View.GONE);
            btnNew.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            btnNew.setVisibility(View.GONE);
        }

        AdView adView = (AdView) findViewById(R.id.adView);
        // The test-device entry only affects requests made from an emulator. Offline, the ad view
        // is hidden so it takes up no space.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        if (Utils.isNetworkConnected(this)) {
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks one position as selected. Called once per item by check-all, so each call refreshes
     * the grid.
     */
    public void addItem(int pos) {
        itemPos.set(pos, true);
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        itemPos.set(pos, false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces medias with a fresh query and resets every selection flag to false, keeping both
     * lists the same length. A new adapter is built because the old one still holds the previous
     * list objects.
     */
    private void loadMedias() {
        SQLiteHandler sqLiteHandler = new SQLiteHandler(this);
        medias = sqLiteHandler.getPhotoMedia(currentFolder);
        itemPos.clear();
        for (int i = 0; i < medias.size(); i++) {
            itemPos.add(false);
        }
        adapter = new PhotoLockerAdapter(this, medias, itemPos);
        gridView.setAdapter(adapter);
        if (medias.size() < 1) {
            gridView.setVisibility(View.GONE);
            btnNew.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            btnNew.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photolocker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_photo_new:
                Intent intent = new Intent(PhotoLockerActivity.this, PhotoPickerFolderActivity.class);
                startActivityForResult(intent, 0);
                break;
            // Menu item that opens or closes the bottom action menu and swaps its own icon to
            // match.
            case R.id.action_photo_edit:
                if (isEdit) {
                    bottomMenu.setVisibility(View.VISIBLE);
                    item.setIcon(R.mipmap.ic_cancel);
                    isEdit = false;
                } else {
                    bottomMenu.setVisibility(View.GONE);
                    item.setIcon(R.mipmap.ic_edit);
                    isEdit = true;
                }
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code, including a cancelled picker, so the grid
        // always reflects the database after returning.
        loadMedias();

    }

    /** A task still running when the screen goes, as on rotation, must not leave its spinner. */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        SQLiteHandler sqLiteHandler = new SQLiteHandler(this);
        ContentValues contentValues = new ContentValues();
        if (medias.size() > 0) {
        contentValues.put("folder_image_path", medias.get(0).getPath() + "/" + medias.get(0).getName());
        } else {
            contentValues.put("folder_image_path", "");
        }
        sqLiteHandler.updateFolder(Config.currentFolder.getId(), contentValues);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_bottom_check_all:
                // Check-all alternates with each press: the first press selects every item and
                // switches the icon to uncheck, the next press clears them all.
                if (!isChecking) {
                    for (int i = 0; i < itemPos.size(); i++) {
                        addItem(i);
                    }
                    btnCheck.setImageResource(R.mipmap.ic_uncheck);
                    isChecking = true;
                } else if (isChecking) {
                    for (int i = 0; i < itemPos.size(); i++) {
                        removeItem(i);
                    }
                    btnCheck.setImageResource(R.mipmap.ic_check);
                    isChecking = false;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.toolbar_bottom_unlock:
                // The confirm dialog only appears when at least one item is selected; with nothing
                // selected the button does nothing.
                if (itemPos.contains(true)) {
                    showWarningDialog(R.id.toolbar_bottom_unlock);
                }
                break;
            case R.id.toolbar_bottom_move_to: {
                // Receives this activity and the current folder name, so the chooser can leave out
                // the folder the photos are already in and pass its choice back to moveFiles.
                PhotoFolderChooseDialog photoFolderChooseDialog = new PhotoFolderChooseDialog(
                        PhotoLockerActivity.this, this, currentFolder);
                photoFolderChooseDialog.show();
            }

            break;
            case R.id.toolbar_bottom_delete:
                if (itemPos.contains(true)) {
                    showWarningDialog(R.id.toolbar_bottom_delete);
                }
                break;
        }
    }

    /**
     * Starts the move task for the folder name given; the selection in itemPos at that moment
     * decides which items move.
     */
    public void moveFiles(String folder) {
        new PhotoLockerActivity.MoveFiles(folder).execute();
    }

    /**
     * Builds a non-cancellable yes/no dialog whose yes button starts DeleteFiles or UnlockFiles,
     * depending on which toolbar id is passed. Any other id gives a dialog with no message or
     * buttons.
     */
    private void showWarningDialog(int id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if (id == R.id.toolbar_bottom_delete) {
            alertDialogBuilder.setMessage(getResources().getString(R.string.delete_selected_files))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(android.R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new PhotoLockerActivity.DeleteFiles().execute();
                                }
                            })
                    .setNegativeButton(getResources().getString(android.R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
        } else if (id == R.id.toolbar_bottom_unlock) {
            alertDialogBuilder.setMessage(getResources().getString(R.string.unlock_selected_files))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(android.R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new PhotoLockerActivity.UnlockFiles().execute();
                                }
                            })
                    .setNegativeButton(getResources().getString(android.R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Returns the selected photos out of the locker. Each one's database row is deleted and its
     * stored file is moved back to the original path and name recorded in the Media.
     */
    class UnlockFiles extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PhotoLockerActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.unlocking));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            SQLiteHandler sqLiteHandler = new SQLiteHandler(PhotoLockerActivity.this);
            ArrayList<Media> mediaToRemove = new ArrayList<>();
            // Walks the flags by index and collects the affected Media objects rather than
            // removing them here, so the positions stay valid for the whole loop.
            for (int i = 0; i < itemPos.size(); i++) {
                if (itemPos.get(i)) {
                    sqLiteHandler.deleteMedia(medias.get(i).getId());
                    // Moves from Config.FILE_PATH plus the stored name to the Media's original
                    // path and original name.
                    FileManager.moveFile(PhotoLockerActivity.this, Config.FILE_PATH,
                            medias.get(i).getName(), medias.get(i).getOldPath(), medias.get(i).getOldName());
                    mediaToRemove.add(medias.get(i));
                }
            }
            return mediaToRemove;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Removes every true flag and the matching Media, which keeps the two lists aligned.
            // Example: flags [F,T,F,T] over [a,b,c,d] become [F,F] over [a,c].
            itemPos.removeAll(Collections.singleton(true));
            medias.removeAll((ArrayList<?>) o);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
            if (medias.size() < 1) {
                gridView.setVisibility(View.GONE);
                btnNew.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                btnNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Permanently removes the selected photos: each one's database row is deleted, along with its
     * file under Config.FILE_PATH. The cleanup afterwards is the same as in UnlockFiles.
     */
    class DeleteFiles extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PhotoLockerActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.unlocking));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            SQLiteHandler sqLiteHandler = new SQLiteHandler(PhotoLockerActivity.this);
            ArrayList<Media> mediaToRemove = new ArrayList<>();
            for (int i = 0; i < itemPos.size(); i++) {
                if (itemPos.get(i)) {
                    sqLiteHandler.deleteMedia(medias.get(i).getId());
                    // Only the locker copy named by getName is touched; the Media's original path
                    // is not used here.
                    FileManager.deleteFile(PhotoLockerActivity.this, Config.FILE_PATH,
                            medias.get(i).getName());
                    mediaToRemove.add(medias.get(i));
                }
            }
            return mediaToRemove;
        }

        @Override
        protected void onPostExecute(Object o) {
            itemPos.removeAll(Collections.singleton(true));
            medias.removeAll((ArrayList<?>) o);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
            if (medias.size() < 1) {
                gridView.setVisibility(View.GONE);
                btnNew.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                btnNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reassigns the selected photos to another locker folder by updating only their locker_folder
     * column; the files stay where they are on disk. The moved items then leave this grid, since
     * they no longer belong to currentFolder.
     */
    class MoveFiles extends AsyncTask {
        private String folder;

        public MoveFiles(String folder) {
            super();
            this.folder = folder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PhotoLockerActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.moving_files));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            SQLiteHandler sqLiteHandler = new SQLiteHandler(PhotoLockerActivity.this);
            ArrayList<Media> mediaToRemove = new ArrayList<>();
            for (int i = 0; i < itemPos.size(); i++) {
                if (itemPos.get(i)) {
                    ContentValues values = new ContentValues();
                    // The folder name given to the constructor becomes the new value of the
                    // locker_folder column.
                    values.put("locker_folder", folder);
                    sqLiteHandler.updateMedia(medias.get(i).getId(), values);
                    mediaToRemove.add(medias.get(i));
                }
            }
            return mediaToRemove;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Same paired removal as the other tasks, so the remaining flags stay false and line
            // up with the photos that were not moved.
            itemPos.removeAll(Collections.singleton(true));
            medias.removeAll((ArrayList<?>) o);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
            if (medias.size() < 1) {
                gridView.setVisibility(View.GONE);
                btnNew.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                btnNew.setVisibility(View.GONE);
            }
        }
    }
}
