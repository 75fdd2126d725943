/*
 * Lets the user pick video files from one folder and move them into the vault. onCreate reads the
 * "path" extra, collects the media paths under it with FileWalker and builds one selection flag
 * per path, then passes both list objects to VideoAdapter and signals every later change with
 * notifyDataSetChanged. Grid taps and the check-all button only flip flags. The lock button asks
 * for confirmation and then runs LockFiles, which records and moves each selected file in the
 * background and then drops the moved entries from both lists on the UI thread.
 */
package com.obtavex.keepsafe.hidepictures.photovault.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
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
import com.obtavex.keepsafe.hidepictures.photovault.adapters.VideoAdapter;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.obtavex.keepsafe.hidepictures.photovault.util.FileManager;
import com.obtavex.keepsafe.hidepictures.photovault.util.FileWalker;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoPickerActivity extends ActionBarActivity {

    private ArrayList<String> videoUrls;
    /**
     * Parallel to videoUrls: entry i is the selection flag of videoUrls entry i, so both lists
     * must keep the same length and order.
     */
    private ArrayList<Boolean> itemPos;
    private ArrayList<Integer> removeIndex;
    private LinearLayout btnLock;
    private VideoAdapter adapter;
    /**
     * Whether the last check-all press selected everything; only the check-all button changes it,
     * so single taps leave it as it was.
     */
    private boolean isChecking;
    private ImageView btnCheckAll;
    /**
     * Null until the first confirmed lock, which is why onDestroy checks it before dismissing the
     * spinner.
     */
    private LockFiles lockFiles;
    private GridView imageGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        imageGrid = (GridView) findViewById(R.id.grid_view);
        btnLock = (LinearLayout) findViewById(R.id.activity_picker_lock);
        btnCheckAll = (ImageView) findViewById(R.id.activity_picker_check_all);

        itemPos = new ArrayList<>();
        removeIndex = new ArrayList<>();

        // The launching intent must carry a "path" string; getExtras returns null when the intent
        // has no extras at all.
        String rootPath = getIntent().getExtras().getString("path");
        videoUrls = FileWalker.getMediaPaths(new File(rootPath));

        // One false flag per path, so itemPos starts the same length as videoUrls; for example,
        // three videos give [F,F,F].
        for (int i = 0; i < videoUrls.size(); i++) {
            itemPos.add(false);
        }

        adapter = new VideoAdapter(this, this, videoUrls, itemPos);

        imageGrid.setAdapter(adapter);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes itemPos directly: a tap on a selected item clears its
                // flag, and any other tap sets it.
                if (itemPos.get(i)) {
                    removeItem(i);
                } else {
                    addItem(i);
                }
            }
        });

        btnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The prompt appears only if at least one flag is set; with nothing selected the
                // tap does nothing.
                if(itemPos.contains(true)) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideoPickerActivity.this);

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(getResources().getString(R.string.lock_selected))
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // A fresh task is made on each confirmation because an
                                    // AsyncTask instance can be executed only once.
                                    lockFiles = new LockFiles();
                                    lockFiles.execute();
                                }
                            })
                            .setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                }
            }
        });

        btnCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each press alternates between setting all flags and clearing all flags, and it
                // recolours the lock button to match.
                if (!isChecking) {
                    for (int i = 0; i < itemPos.size(); i++) {
                        itemPos.set(i, true);
                    }

                    adapter.notifyDataSetChanged();
                    isChecking = true;

                    btnLock.setBackgroundColor(getResources().getColor(R.color.deep_purple));
                } else if (isChecking) {
                    for (int i = 0; i < itemPos.size(); i++) {
                        itemPos.set(i, false);
                    }

                    adapter.notifyDataSetChanged();
                    isChecking = false;

                    btnLock.setBackgroundColor(getResources().getColor(R.color.holo_dark));
                }
            }
        });

        AdView adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // The banner loads only when a network is available; otherwise it is hidden so it takes no
        // space.
        if(Utils.isNetworkConnected(this)) {
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /** A lock still running when the screen goes, as on rotation, must not leave its spinner. */
    @Override
    protected void onDestroy() {
        if (lockFiles != null) {
            lockFiles.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Purple when any flag is set and dark when none are, the same two colours the check-all
     * button uses.
     */
    public void checkColor(){
        if(itemPos.contains(true)) {
            btnLock.setBackgroundColor(getResources().getColor(R.color.deep_purple));
        } else {
            btnLock.setBackgroundColor(getResources().getColor(R.color.holo_dark));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen, and every menu item is reported as handled
        // because the method always returns true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * Only the flag and the grid change here; the lock button colour is set separately by
     * checkColor.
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
     * Raw AsyncTask: doInBackground returns an ArrayList of the moved paths as an Object, and
     * onPostExecute casts it back.
     */
    class LockFiles extends AsyncTask {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoPickerActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner can't be dismissed by the user, which keeps the screen blocked while the
            // background loop reads itemPos and videoUrls by index.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.locking));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            SQLiteHandler sqLiteHandler = new SQLiteHandler(VideoPickerActivity.this);

            ArrayList<String> urlRemove = new ArrayList<>();

            for (int i = 0; i < itemPos.size(); i++) {
                if (itemPos.get(i)) {
                    // The old directory is the part of the path before the last '/', and the old
                    // name is the file name; for example, "/sdcard/DCIM/a.mp4" gives
                    // "/sdcard/DCIM" and "a.mp4".
                    Media media =
                            new Media(Utils.generateID(),
                                    Config.currentSelectedFolder, Config.FILE_PATH, Long.toString(System.currentTimeMillis()),
                                    videoUrls.get(i).substring(0, videoUrls.get(i).lastIndexOf("/")), new File(videoUrls.get(i)).getName(), Config.TYPE_VIDEO);


                    // The database record is added before the file is moved.
                    sqLiteHandler.addMedia(media);

                    FileManager.moveFile(VideoPickerActivity.this, media.getOldPath(), media.getOldName(), Config.FILE_PATH, media.getName());

                    // Moved paths are only collected here; both lists are shrunk later in
                    // onPostExecute so their indexes stay stable during this loop.
                    urlRemove.add(videoUrls.get(i));

                }
            }

            return urlRemove;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Drops every true flag and keeps the false ones in order, so the flags stay aligned
            // with videoUrls after the next line. Flags [T,F,T,F] become [F,F], and urls [a,b,c,d]
            // minus [a,c] become [b,d].
            itemPos.removeAll(Collections.singleton(true));
            // removeAll drops every entry equal to a moved path.
            videoUrls.removeAll((ArrayList<?>) o);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
            // No flags are set after the removal, so the button returns to the dark colour.
            btnLock.setBackgroundColor(getResources().getColor(R.color.holo_dark));
        }
    }
}
