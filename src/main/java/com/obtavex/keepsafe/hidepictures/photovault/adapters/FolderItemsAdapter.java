/*
 * Feeds a grid of locker folders, one cell per Folder in the list passed in, each showing a cover
 * image or a type icon and the folder name. A tap records the folder in Config's static fields and
 * opens the photo or video locker screen for result through the hosting LockerActivity. A long
 * press opens a MenuDialog for that folder instead. The list is held by reference, so changes to
 * it show up once the adapter is told to refresh.
 */
package com.obtavex.keepsafe.hidepictures.photovault.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavex.keepsafe.hidepictures.photovault.Config;
import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.activities.LockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.PhotoLockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoLockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.dialogs.MenuDialog;
import com.obtavex.keepsafe.hidepictures.photovault.models.Folder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class FolderItemsAdapter extends BaseAdapter {
    /**
     * Built once in the constructor and reused for every cell's cover load.
     */
    private DisplayImageOptions options;
    private ArrayList<Folder> folders;
    private Context context;
    /**
     * Holds the holder of whichever cell getView handled last and is overwritten on every call, so
     * the listeners capture pos rather than this field.
     */
    private ViewHolder holder;
    /**
     * Passed on to each MenuDialog; the click handler separately casts context to LockerActivity.
     */
    private LockerActivity lockerActivity;

    /**
     * Keeps a cell's two child views so a recycled cell skips findViewById; it is attached to the
     * view with setTag.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public FolderItemsAdapter(Context context, LockerActivity lockerActivity, ArrayList<Folder> folders) {
        this.context = context;
        this.folders = folders;
        this.lockerActivity = lockerActivity;
        // Loading, empty-URI and failure all show the media icon. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888, halving bitmap memory but dropping alpha. EXIF orientation
        // is applied so rotated photos show upright, and corners are rounded with a radius of 20
        // pixels.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_media)
                .showImageForEmptyUri(R.mipmap.ic_media)
                .showImageOnFail(R.mipmap.ic_media)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    /**
     * Returns null for every position; the click handlers read folders from the list directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled cell is offered, so a new one is inflated and its
        // holder attached; otherwise the holder stored with setTag is reused.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.layout_folder, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.fragment_grid_view_image);
            holder.textView = (TextView) convertView.findViewById(R.id.fragment_grid_view_folder_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cover depends on folder type; a type matching neither constant leaves whatever image
        // the recycled cell already showed.
        if (folders.get(position).getFolderType() == Config.TYPE_PHOTO) {
            // A blank or whitespace-only cover path falls back to the built-in icon instead of
            // asking the loader for a file.
            if (folders.get(position).getCoverImagePath().trim().isEmpty()) {
                holder.imageView.setImageResource(R.mipmap.ic_image);
            } else {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage("file://" + folders.get(position).getCoverImagePath(), holder.imageView, options);
            }
        } else if (folders.get(position).getFolderType() == Config.TYPE_VIDEO) {
            if (folders.get(position).getCoverImagePath().trim().isEmpty()) {
                holder.imageView.setImageResource(R.mipmap.ic_media);
            } else {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage("file://" + folders.get(position).getCoverImagePath(), holder.imageView, options);
            }
        }


        // A TextView only runs a marquee while selected, so this lets a long name scroll if its
        // layout uses marquee ellipsizing.
        holder.textView.setSelected(true);
        holder.textView.setText(folders.get(position).getFolderName());

        // Copied into a final local so the anonymous listeners can capture it. Both listeners are
        // reset on every bind, so a recycled cell never acts on the folder it showed before.
        final int pos = position;
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //create a menu dialog
                MenuDialog menuDialog = new MenuDialog(context, lockerActivity, folders.get(pos));
                menuDialog.show();
                // Returning true consumes the long press, so the click listener does not also fire
                // and open the folder.
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tapped folder is kept in Config's static fields as shared state that
                // outlives this adapter, in addition to the name passed in the bundle.
                Config.currentSelectedFolder = folders.get(pos).getFolderName();
                Config.currentFolder = folders.get(pos);

                // Photo folders open PhotoLockerActivity and video folders open
                // VideoLockerActivity; any other type does nothing beyond the Config update.
                if (folders.get(pos).getFolderType() == Config.TYPE_PHOTO) {

                    //make and intent which goes to open new intent after clicking on clicking
                    Intent intent = new Intent(context, PhotoLockerActivity.class);
                    //make a bundle
                    Bundle b = new Bundle();
                    // The launch below casts context to LockerActivity, so this adapter needs a
                    // LockerActivity as its context or the tap throws ClassCastException. Request
                    // code 0 sends the result back to that activity.
                    b.putString("folderName", folders.get(pos).getFolderName()); //add name to bundle
                    intent.putExtras(b); //put bundle in Extras
                    //open activity
                    ((LockerActivity) context).startActivityForResult(intent, 0);
                } else if (folders.get(pos).getFolderType() == Config.TYPE_VIDEO) {
                    //make and intent which goes to open new intent after clicking on clicking
                    Intent intent = new Intent(context, VideoLockerActivity.class);

                    //make a bundle
                    Bundle b = new Bundle();
                    b.putString("folderName", folders.get(pos).getFolderName()); //add name to bundle
                    intent.putExtras(b); //put bundle in Extras

                    //open activity
                    ((LockerActivity) context).startActivityForResult(intent, 0);
                }

            }
        });

        return convertView;
    }


}
