/*
 * Shows, as a grid, the folders on external storage that hold media. FileScan walks the whole
 * storage root in the background with FileWalker.walkMedia, passing it the shared paths set. Then,
 * on the UI thread, it turns each path into a SystemPhotoFolder whose cover is the first file the
 * filter accepts and appends it to the folders list the adapter was given in onCreate. A spinner
 * stays up from onPreExecute until onPostExecute, and onDestroy cancels the scan and dismisses the
 * spinner.
 */
package com.obtavex.keepsafe.hidepictures.photovault.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.adapters.VideoPickerFolderAdapter;
import com.obtavex.keepsafe.hidepictures.photovault.models.SystemPhotoFolder;
import com.obtavex.keepsafe.hidepictures.photovault.util.FileWalker;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class VideoPickerFolderActivity extends ActionBarActivity {

    private ArrayList<SystemPhotoFolder> folders;
    private VideoPickerFolderAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel the scan.
     */
    private AsyncTask fileScan;
    /**
     * Filled by walkMedia inside doInBackground and read only in onPostExecute, after the walk has
     * returned; a set keeps each directory once.
     */
    private Set<String> paths;
    private GridView imageGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker_folder);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        paths = new HashSet<>();
        folders = new ArrayList<>();

        adapter = new VideoPickerFolderAdapter(this, folders);

        imageGrid = (GridView) findViewById(R.id.grid_view);
        imageGrid.setAdapter(adapter);

        // execute returns the task itself, which is what gets stored for cancellation.
        fileScan = new FileScan().execute();

        AdView adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        if(Utils.isNetworkConnected(this)) {
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;

    }

    /** A scan still running when the screen goes, as on rotation, must not touch it afterwards. */
    @Override
    protected void onDestroy() {
        // A task cancelled before it finishes has onCancelled called instead of onPostExecute, so
        // the folder list is not touched after the screen is gone.
        fileScan.cancel(true);
        progressDialog.dismiss();
        super.onDestroy();
    }

    class FileScan extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoPickerFolderActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.retrieving_folder));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            FileWalker.walkMedia(new File(Environment.getExternalStorageDirectory().getAbsolutePath()), paths);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // HashSet iteration order is unspecified, so folders can appear in a different order
            // from one run to the next.
            for (String s : paths) {
                File f = new File(s);

                File[] videoFiles = f.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String s) {
                        return FileWalker.checkMediaType(new File(s));
                    }
                });

                // The cover is the first accepted entry in the order listFiles returns them, and
                // that order is not guaranteed.
                SystemPhotoFolder folder = new SystemPhotoFolder(f.getName(), s, videoFiles[0].getAbsolutePath());
                folders.add(folder);
            }

            // One refresh after all folders are added, instead of one per folder.
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }
}
