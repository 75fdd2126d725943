/*
 * Feeds a grid of device photo folders, one cell per SystemPhotoFolder, showing the folder's
 * thumbnail or a fallback icon and its name. Tapping a cell starts PhotoPickerActivity with that
 * folder's path in the "path" extra. It uses startActivity, so no result comes back to this
 * adapter's host.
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

import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.activities.PhotoPickerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.models.SystemPhotoFolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class PhotoPickerFolderAdapter extends BaseAdapter {
    private DisplayImageOptions options;
    private ArrayList<SystemPhotoFolder> folders;
    private Context context;
    /**
     * Overwritten on every getView call with the current cell's holder, so the listener captures
     * pos instead.
     */
    private ViewHolder holder;
    private ImageLoader imageLoader;

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public PhotoPickerFolderAdapter(Context context, ArrayList<SystemPhotoFolder> folders) {

        this.context = context;
        this.folders = folders;

        imageLoader = ImageLoader.getInstance();
        // Same loader settings as the other grids: the placeholder icon while loading, for empty
        // URIs and on failure, both caches on, RGB_565 bitmaps and 20-pixel rounded corners.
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

        // A fresh cell is inflated only when no recycled one is offered; a recycled cell gives
        // back its holder through getTag.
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

        if (folders.get(position).getThumbnailPath().trim().isEmpty()) {
            holder.imageView.setImageResource(R.mipmap.ic_image);
        } else {
            imageLoader.displayImage("file://" + folders.get(position).getThumbnailPath(), holder.imageView, options);
        }


        holder.textView.setText(folders.get(position).getName());

        // Final copy of the position for the click listener. The listener is replaced on each
        // bind, so a recycled cell opens the folder it now shows.
        final int pos = position;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoPickerActivity.class);

                //make a bundle
                Bundle b = new Bundle();
                // The picker receives the folder's path, not its display name.
                b.putString("path", folders.get(pos).getPath()); //add path to bundle
                intent.putExtras(b); //put bundle in Extras

                context.startActivity(intent);
            }
        });

        return convertView;
    }


}
