/*
 * Shows the videos stored in one locker folder as a selectable grid and lets the user unlock,
 * delete or move the selected ones to another folder. Two parallel lists, medias and itemPos, hold
 * each video and its selection flag; grid taps and the check-all button flip the flags, and a
 * background task per bulk action walks both lists together. When a task finishes it prunes both
 * lists in step and refreshes the adapter. A folder picker can add videos, after which the lists
 * are reloaded from SQLite, and leaving the screen writes the folder's cover path.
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
import com.obtavex.keepsafe.hidepictures.photovault.adapters.VideoLockerAdapter;
import com.obtavex.keepsafe.hidepictures.photovault.dialogs.VideoFolderChooseDialog;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.obtavex.keepsafe.hidepictures.photovault.util.FileManager;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class VideoLockerActivity extends ActionBarActivity implements View.OnClickListener {
    private GridView gridView;
    private VideoLockerAdapter adapter;

    private LinearLayout bottomMenu, btnNew;
    private ImageView btnCheck,btnUnlock, btnMove, btnDelete;

    /**
     * Index i is true when medias.get(i) is selected; grid taps, check-all and all three tasks
     * index both lists with the same i, so the two must always have the same length.
     */
    private ArrayList<Boolean> itemPos;
    private ArrayList<Media> medias;

    private boolean isEdit;
    private boolean isChecking;
    /**
     * Folder name used to query the videos and passed to the move dialog.
     */
    private String currentFolder;

    private ProgressDialog progressDialog;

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

        itemPos = new ArrayList<Boolean>();
        medias = new ArrayList<Media>();

        // The launching intent must carry extras with "folderName"; with no extras at all,
        // getExtras() returns null and this line throws.
        currentFolder = getIntent().getExtras().getString("folderName");

        // Fills itemPos before the click listener below reads it by position.
        loadMedias();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the flag at the tapped position, so tapping a selected video
                // deselects it.
                if (itemPos.get(position)) {
                    removeItem(position);
                } else {
                    addItem(position);
                }
            }
        });

        if(medias.size() < 1){
            gridView.setVisibility(View.GONE);
            btnNew.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            btnNew.setVisibility(View.GONE);
        }

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoLockerActivity.this, VideoPickerFolderActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        AdView adView = (AdView) findViewById(R.id.adView);
        // The emulator is registered as a test device; on a device with no network the ad is not
        // requested and its view is hidden instead.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        if (Utils.isNetworkConnected(this)) {
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks one position selected and redraws the grid; callers must pass an index below
     * itemPos.size().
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
     * Reads the folder's videos from SQLite and rebuilds the selection state, so every earlier
     * selection is dropped. itemPos is cleared and refilled in place with one false per video,
     * while medias becomes the list the handler returns.
     */
    private void loadMedias() {
        SQLiteHandler sqLiteHandler = new SQLiteHandler(this);

        medias = sqLiteHandler.getVideoMedia(currentFolder);
        itemPos.clear();

        for (int i = 0; i < medias.size(); i++) {
            itemPos.add(false);
        }

        // A new adapter is built on each load so the grid is bound to the freshly returned medias
        // list.
        adapter = new VideoLockerAdapter(this, this, medias, itemPos);
        gridView.setAdapter(adapter);

        // With zero videos the grid is hidden and the new-folder wrapper is shown in its place.
        if(medias.size() < 1){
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
            case R.id.action_photo_new:
                Intent intent = new Intent(this, VideoPickerFolderActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.action_photo_edit:
                // Each tap flips between showing the bottom menu with a cancel icon and hiding it
                // with an edit icon. isEdit starts false, so the first tap takes the hiding
                // branch.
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

            case android.R.id.home:
                // Goes through the overridden finish(), so the folder cover is saved before the
                // screen closes.
                finish();
                break;
        }

        return true;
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
        // store the first remaining video as the folder's cover image
        SQLiteHandler sqLiteHandler = new SQLiteHandler(this);
        ContentValues contentValues = new ContentValues();
        if(medias.size() > 0) {
            contentValues.put("folder_image_path", medias.get(0).getOldPath() + "/" + medias.get(0).getOldName());
        } else {
            contentValues.put("folder_image_path", "");
        }
        // The row is picked by Config.currentFolder's id, not by the currentFolder name this
        // screen queried with.
        sqLiteHandler.updateFolder(Config.currentFolder.getId(), contentValues);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so returning from the picker by any means
        // refreshes the grid and clears selections.
        loadMedias();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_bottom_check_all:
                // Toggles between selecting and clearing every position. addItem and removeItem
                // each notify the adapter per item, and the call after the branches notifies once
                // more.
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
                // With nothing selected the unlock tap does nothing; the same guard applies to
                // delete below.
                if(itemPos.contains(true)) {
                    showWarningDialog(R.id.toolbar_bottom_unlock);
                }
                break;

            case R.id.toolbar_bottom_move_to:
                // The dialog gets this activity and the current folder name.
                VideoFolderChooseDialog videoFolderChooseDialog = new VideoFolderChooseDialog(this, this, currentFolder);
                videoFolderChooseDialog.show();
                break;

            case R.id.toolbar_bottom_delete:
                if(itemPos.contains(true)) {
                    showWarningDialog(R.id.toolbar_bottom_delete);
                }
                break;
        }
    }

    /**
     * Starts a MoveFiles task that reassigns every selected video to the given folder.
     */
    public void moveFiles(String folder) {
        new MoveFiles(folder).execute();
    }

    /**
     * Moves selected videos to another folder by changing only their database row; the files are
     * not touched.
     */
    class MoveFiles extends AsyncTask {
        private String folder;

        public MoveFiles(String folder) {
            this.folder = folder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoLockerActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be dismissed, so the grid stays covered until onPostExecute, which
            // edits medias and itemPos. All three tasks share the progressDialog field, so each one
            // replaces the previous dialog.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.moving_files));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            SQLiteHandler sqLiteHandler = new SQLiteHandler(VideoLockerActivity.this);
            ContentValues values;

            ArrayList<Media> mediaToRemove = new ArrayList<Media>();

            // Runs on a background thread and reads itemPos and medias as they stand when the task
            // starts.
            for (int i = 0; i < itemPos.size(); i++) {
                if (itemPos.get(i)) {
                    values = new ContentValues();
                    values.put("locker_folder", folder);

                    // Each selected video's locker_folder column is set to the target folder, so
                    // the video will appear there on that folder's next load.
                    sqLiteHandler.updateMedia(medias.get(i).getId(), values);
                    mediaToRemove.add(medias.get(i));
                }
            }

            return mediaToRemove;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Drops every true flag and the matching videos, keeping the lists aligned. For
            // itemPos [false,true,true,false] and medias [A,B,C,D], the result holds [B,C],
            // leaving itemPos [false,false] and medias [A,D].
            itemPos.removeAll(Collections.singleton(true));
            medias.removeAll((ArrayList<?>) result);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
            // Same empty-state rule as loadMedias: an emptied folder swaps the grid for the
            // new-folder wrapper.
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
     * Builds a yes/no confirmation for unlock or delete; in this class it is called only with
     * those two ids. Both dialogs are non-cancelable, so only a button closes them, and only "yes"
     * starts a task.
     */
    private void showWarningDialog(int id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if(id == R.id.toolbar_bottom_delete){
            alertDialogBuilder
                    .setMessage(getResources().getString(R.string.delete_selected_files))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(android.R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new DeleteFiles().execute();
                                }
                            })
                    .setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.cancel();
                        }
                    });
        } else if(id == R.id.toolbar_bottom_unlock){
            alertDialogBuilder
                    .setMessage(getResources().getString(R.string.unlock_selected_files))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(android.R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new UnlockFiles().execute();
                                }
                            })
                    .setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.cancel();
                        }
                    });
        }


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Permanently removes the selected videos: their database rows and their stored files under
     * Config.FILE_PATH.
     */
    class DeleteFiles extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoLockerActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.unlocking));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            SQLiteHandler sqLiteHandler = new SQLiteHandler(VideoLockerActivity.this);

            ArrayList<Media> mediaToRemove = new ArrayList<Media>();

            for (int i = 0; i < itemPos.size(); i++) {
                if (itemPos.get(i)) {
                    // The row is deleted before the file call, so the row is gone whatever the
                    // file deletion does.
                    sqLiteHandler.deleteMedia(medias.get(i).getId());
                    // The stored file is found by the video's current name, not its old name.
                    FileManager.deleteFile(VideoLockerActivity.this, Config.FILE_PATH, medias.get(i).getName());
                    mediaToRemove.add(medias.get(i));
                }
            }

            return mediaToRemove;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Prunes both lists in step exactly as MoveFiles does.
            itemPos.removeAll(Collections.singleton(true));
            medias.removeAll((ArrayList<?>) result);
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
     * Restores the selected videos out of the locker: each database row is deleted and the stored
     * file is moved back to its old path and old name.
     */
    class UnlockFiles extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoLockerActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.unlocking));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            SQLiteHandler sqLiteHandler = new SQLiteHandler(VideoLockerActivity.this);

            ArrayList<Media> mediaToRemove = new ArrayList<Media>();

            for (int i = 0; i < itemPos.size(); i++) {
                if (itemPos.get(i)) {
                    // As in DeleteFiles, the row is removed before the file operation runs.
                    sqLiteHandler.deleteMedia(medias.get(i).getId());
                    // move to original path
                    FileManager.moveFile(VideoLockerActivity.this, Config.FILE_PATH, medias.get(i).getName(), medias.get(i).getOldPath(), medias.get(i).getOldName());
                    mediaToRemove.add(medias.get(i));
                }
            }

            return mediaToRemove;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Prunes both lists in step and refreshes the grid exactly as the other two tasks do.
            itemPos.removeAll(Collections.singleton(true));
            medias.removeAll((ArrayList<?>) result);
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
