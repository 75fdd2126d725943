/*
 * Scans external storage in the background for folders holding images and shows each folder as a
 * grid tile. FileScan fills the shared paths set through FileWalker.walkImage. Then, on the UI
 * thread, it turns each path into a SystemPhotoFolder whose cover is the first matching image,
 * adds it to folders and redraws. A spinner covers the scan, and onDestroy cancels the scan and
 * removes the spinner. A banner ad loads only when the device is online.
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
import com.obtavex.keepsafe.hidepictures.photovault.adapters.PhotoPickerFolderAdapter;
import com.obtavex.keepsafe.hidepictures.photovault.models.SystemPhotoFolder;
import com.obtavex.keepsafe.hidepictures.photovault.util.FileWalker;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PhotoPickerFolderActivity extends ActionBarActivity {

    private GridView imageGrid;
    private PhotoPickerFolderAdapter adapter;
    private ProgressDialog progressDialog;
    private AsyncTask fileScan;
    /**
     * A set, so a folder reported more than once still becomes a single tile.
     */
    private Set<String> paths;
    /**
     * Starts empty and is filled only in FileScan.onPostExecute.
     */
    private ArrayList<SystemPhotoFolder> folders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker_folder);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        paths = new HashSet<String>();
        folders = new ArrayList<SystemPhotoFolder>();
        adapter = new PhotoPickerFolderAdapter(this, folders);
        imageGrid = (GridView)findViewById(R.id.grid_view);
        imageGrid.setAdapter(adapter);
        // Started at once; the returned task is kept so onDestroy can cancel it.
        fileScan = new FileScan().execute();

        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        if (Utils.isNetworkConnected(this))
            adView.loadAd(adRequest);
        else
            adView.setVisibility(View.GONE);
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
        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask runs onCancelled
        // rather than onPostExecute.
        fileScan.cancel(true);
        progressDialog.dismiss();
        super.onDestroy();
    }

    class FileScan extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(PhotoPickerFolderActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.retrieving_folder));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Starts at the root of external storage; paths is filled on this worker thread and
            // read only afterwards, in onPostExecute.
            FileWalker.walkImage(new File(Environment.getExternalStorageDirectory().getAbsolutePath()), paths);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // HashSet iteration order is unspecified, so tile order need not follow any folder
            // order on disk.
            Iterator<String> iterator = paths.iterator();
            while (iterator.hasNext()){
                String s = iterator.next();
                File f = new File(s);
                // The match is case-sensitive: "a.jpg" passes but "a.JPG" does not, and other
                // image types such as .gif are skipped.
                File[] imgFile = f.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String s) {
                        return (s.endsWith(".png") || s.endsWith(".jpg") || s.endsWith(".jpeg"));
                    }
                });
                // Each tile gets the folder's name, its full path and the first listed match as
                // cover; listFiles does not sort, so the cover is whichever match comes first.
                SystemPhotoFolder folder = new SystemPhotoFolder(f.getName(), s, imgFile[0].getAbsolutePath());
                folders.add(folder);
            }
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }
}
