/*
 * Lists each image that FileWalker finds under the folder given in the intent's "path" extra as a
 * selectable grid, and moves the chosen ones into the vault. The lists imageUrls and itemPos are
 * index-aligned, one selection flag per image. The grid click, check-all and lock buttons read or
 * write those flags, then ask the adapter to redraw. Confirming the lock dialog starts LockFiles,
 * which records and moves each flagged file off the UI thread and then drops the moved entries
 * from both lists together. A banner ad loads only when online, and an interstitial may appear
 * shortly after the screen finishes.
 */
package com.obtavex.keepsafe.hidepictures.photovault.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obtavex.keepsafe.hidepictures.photovault.Config;
import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.adapters.PhotoAdapter;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.obtavex.keepsafe.hidepictures.photovault.util.FileManager;
import com.obtavex.keepsafe.hidepictures.photovault.util.FileWalker;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PhotoPickerActivity extends ActionBarActivity {

    private GridView imageGrid;
    /**
     * Image file paths from the chosen folder; entry i matches flag i in itemPos and grid position
     * i.
     */
    private ArrayList<String> imageUrls;
    private PhotoAdapter adapter;
    /**
     * Selection flags, one per image, all false at start; any true flag turns the lock button
     * purple.
     */
    private ArrayList<Boolean> itemPos;
    private LinearLayout btnLock;
    /**
     * Whether check-all last selected everything, so that its next press clears instead.
     */
    private boolean isChecking;
    private ImageView btnCheckAll;
    /**
     * Kept so onDestroy can reach the running task's progress dialog; null until the first
     * confirmed lock.
     */
    private LockFiles lockFiles;
    private ArrayList<Integer> removeIndex;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        imageGrid = (GridView) findViewById(R.id.grid_view);
        btnLock = (LinearLayout)findViewById(R.id.activity_picker_lock);
        btnCheckAll = (ImageView)findViewById(R.id.activity_picker_check_all);
        itemPos = new ArrayList<Boolean>();
        removeIndex = new ArrayList<Integer>();

        // Precondition: the starting intent carries a "path" string extra naming the folder to
        // list.
        String rootPath = getIntent().getExtras().getString("path");
        imageUrls = FileWalker.getImagePaths(new File(rootPath));
        // Seeds one false flag per path so that itemPos.get(i) is valid for every grid position.
        for(int i=0; i<imageUrls.size(); i++){
            itemPos.add(false);
        }
        adapter = new PhotoAdapter(this, imageUrls, itemPos);
        imageGrid.setAdapter(adapter);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Toggles the tapped position: a selected image is cleared, an unselected one
                    // is selected.
                    if(itemPos.get(i))
                        removeItem(i);
                    else addItem(i);

                // The colour shows whether any flag is still set after the toggle, e.g. clearing
                // the last selected image turns the button back to holo_dark.
                if(itemPos.contains(true))
                    btnLock.setBackgroundColor(getResources().getColor(R.color.deep_purple));
                else btnLock.setBackgroundColor(getResources().getColor(R.color.holo_dark));

            }
        });

        btnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the press does nothing; otherwise a non-cancelable dialog
                // asks for confirmation first.
                if(itemPos.contains(true)){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhotoPickerActivity.this);
                    alertDialogBuilder.setMessage(getResources().getString(R.string.lock_selected))
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(android.R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // A new task is made for each confirmation, since an
                                            // AsyncTask instance can execute only once; the field
                                            // keeps the latest one for onDestroy.
                                            lockFiles = new LockFiles();
                                            lockFiles.execute();
                                        }
                                    })
                            .setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        btnCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecking alternates on each press: the first sets every flag and the purple
                // colour, the next clears them all and restores holo_dark.
                if(!isChecking){
                    for(int i=0; i<itemPos.size(); i++){
                        itemPos.set(i, true);
                    }
                    adapter.notifyDataSetChanged();
                    btnLock.setBackgroundColor(getResources().getColor(R.color.deep_purple));
                    isChecking = true;
                }else if(isChecking){
                    for(int i=0; i<itemPos.size(); i++){
                        itemPos.set(i, false);
                    }
                    adapter.notifyDataSetChanged();
                    isChecking = false;
                    btnLock.setBackgroundColor(getResources().getColor(R.color.holo_dark));
                }
            }
        });

        // nextInt(3) yields 0, 1 or 2, and the ad is requested only for 0 or 1, so on about two of
        // every three openings of this screen.
        int rand = new Random().nextInt(3);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.id_ad_interstitial));
        AdRequest adPopupRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        if(rand  <= 1)
            interstitialAd.loadAd(adPopupRequest);

        // The banner is requested only when Utils.isNetworkConnected reports a connection;
        // otherwise GONE removes it from the layout entirely.
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        if (Utils.isNetworkConnected(this))
            adView.loadAd(adRequest);
        else
            adView.setVisibility(View.GONE);
    }

    /** A lock still running when the screen goes, as on rotation, must not leave its spinner. */
    @Override
    protected void onDestroy() {
        // lockFiles stays null until a lock is confirmed, so this check skips screens where no
        // lock ran.
        if (lockFiles != null) {
            lockFiles.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        Handler handler=new Handler();
        // The Runnable is posted before super.finish() and runs 800 ms later on this thread's
        // looper; if the ad was never requested or has not loaded, showInterstitial only logs.
        handler.postDelayed(new Runnable(){
            public void run(){
                showInterstitial();
            }
        }, 800);
        super.finish();
    }

    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("LOG_TAG_Ads", "Interstitial ad was not ready to be shown.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Marks position pos as selected and redraws the grid; pos must lie within itemPos.
     */
    public void addItem(int pos){
        itemPos.set(pos, true);
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int pos){
        itemPos.set(pos, false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a spinner on the UI thread, does the file work in the background, then cleans up the
     * lists on the UI thread; the result passed along is the list of moved paths.
     */
    class LockFiles extends AsyncTask{
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progressDialog = new ProgressDialog(PhotoPickerActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.locking));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            SQLiteHandler sqLiteHandler = new SQLiteHandler(PhotoPickerActivity.this);

            ArrayList<String> urlRemove = new ArrayList<String>();

            // Walks the flags by index, so flag i always refers to imageUrls.get(i).
            for(int i=0; i<itemPos.size(); i++){
                if(itemPos.get(i)) {
                    // The old path is everything before the last slash and the old name is the
                    // file name, e.g. "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM" and "a.jpg".
                    Media media = new Media(
                            Utils.generateID(),
                            Config.currentSelectedFolder,
                            Config.FILE_PATH,
                            Long.toString(System.currentTimeMillis()),
                            imageUrls.get(i).substring(0, imageUrls.get(i).lastIndexOf("/")),
                            new File(imageUrls.get(i)).getName(),
                            Config.TYPE_PHOTO
                    );
                    // The database row is written before the file is moved.
                    sqLiteHandler.addMedia(media);

                    // Moves the file from its old folder and name into Config.FILE_PATH under the
                    // name the Media object reports.
                    FileManager.moveFile(
                            PhotoPickerActivity.this,
                            media.getOldPath(),
                            media.getOldName(),
                            Config.FILE_PATH,
                            media.getName()
                    );
                    urlRemove.add(imageUrls.get(i));

                    Log.e("file path", new File(imageUrls.get(i)).getName());
                }
            }
            return urlRemove;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Dropping every true flag removes exactly the positions whose paths are in urlRemove,
            // keeping itemPos aligned with imageUrls after the next line, e.g. flags [false, true,
            // true] become [false].
            itemPos.removeAll(Collections.singleton(true));
            // removeAll drops every entry equal to a moved path, so duplicated paths would all go.
            imageUrls.removeAll((ArrayList<?>) o);
            adapter.notifyDataSetChanged();
            // The spinner is dismissed only after both lists are updated and the grid is redrawn.
            progressDialog.dismiss();
            btnLock.setBackgroundColor(getResources().getColor(R.color.holo_dark));
        }
    }
}
