/*
 * Shows device folders as grid cells with a thumbnail and a name, and a tap on a cell starts
 * VideoPickerActivity with that folder's path in the "path" extra. Each cell keeps its child views
 * in a holder stored in the view tag. Thumbnails load through the shared image loader with rounded
 * corners and a placeholder, and a blank thumbnail path falls back to a static icon.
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
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoPickerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.models.SystemPhotoFolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class VideoPickerFolderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SystemPhotoFolder> folders;
    private ViewHolder holder;
    private DisplayImageOptions options;
    /**
     * The shared image loader instance, which must be initialised before any thumbnail is
     * displayed.
     */
    ImageLoader imageLoader;
    public VideoPickerFolderAdapter(Context context, ArrayList<SystemPhotoFolder> folders) {
        this.context = context;
        this.folders = folders;
        imageLoader = ImageLoader.getInstance();
        // Same display settings as the video list: ic_media while loading, on empty URI and on
        // failure, both caches on, RGB_565 and corner radius 20.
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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view keeps its holder in the tag, so the inflate and lookups run only for new
        // cells.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_folder, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView)view.findViewById(R.id.fragment_grid_view_image);
            holder.textView = (TextView)view.findViewById(R.id.fragment_grid_view_folder_name);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // getThumbnailPath() must not return null, since trim() is called on it; a blank or
        // whitespace-only path shows ic_image and skips the loader.
        if (folders.get(i).getThumbnailPath().trim().isEmpty()) {
            holder.imageView.setImageResource(R.mipmap.ic_image);
        } else {

            imageLoader.displayImage("file://"+folders.get(i).getThumbnailPath(), holder.imageView, options);
        }
        holder.textView.setText(folders.get(i).getName());
        // The anonymous listener needs a final copy, because the parameter i is not final.
        final int pos=i;
        // The listener is replaced on every bind so a recycled cell opens the folder it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoPickerActivity.class);
                Bundle b = new Bundle();
                // VideoPickerActivity reads the folder path from the extras under this "path" key.
                b.putString("path", folders.get(pos).getPath());
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
