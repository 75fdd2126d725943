/*
 * Feeds a selectable grid of photos given as absolute file paths. Each cell loads its image
 * through the shared ImageLoader and shows a tick when the parallel itemPos flag for its position
 * is true. A zoom button opens the file in an external viewer. Both lists are held by reference,
 * so itemPos must hold at least as many entries as photoUrl.
 */
package com.obtavex.keepsafe.hidepictures.photovault.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

    private ViewHolder holder;
    private Context context;
    private ArrayList<String> photoUrl;
    /**
     * Selection flags indexed like photoUrl; getView only reads them.
     */
    private ArrayList<Boolean> itemPos;
    ImageLoader imageLoader;
    private DisplayImageOptions options;

    static class ViewHolder {
        FrameLayout cover;
        ImageView imageView,btnZoom;
    }

    public PhotoAdapter(Context context, ArrayList<String> photoUrl, ArrayList<Boolean> itemPos) {
        this.context = context;
        this.photoUrl = photoUrl;
        this.itemPos = itemPos;
        imageLoader = ImageLoader.getInstance();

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
        return photoUrl.size();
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

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gridview_item_imageview, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.fragment_grid_view_item_image);
            holder.cover = (FrameLayout) convertView.findViewById(R.id.fragment_grid_view_item_cover);
            holder.btnZoom = (ImageView) convertView.findViewById(R.id.fragment_grid_view_item_zoom);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is set in both branches because a recycled cell would otherwise keep the
        // tick of the photo it showed before; resource 0 clears it.
        if (itemPos.get(position)) {
            holder.cover.setBackgroundResource(R.mipmap.tick);
        } else {
            holder.cover.setBackgroundResource(0);
        }


        final int pos = position;

        // The listener is replaced on each bind so it opens this position, not the one the
        // recycled cell had.
        holder.btnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open image viewer
                Intent image = new Intent(Intent.ACTION_VIEW);
                File f = new File(photoUrl.get(pos));
                image.setDataAndType(Uri.fromFile(f), "image/*");
                // A chooser with a null title lets the user pick a viewer each time instead of
                // going straight to a default.
                context.startActivity(Intent.createChooser(image, null));
            }
        });

        // Loaded after the tick and listener are set; the bitmap arrives asynchronously, with the
        // placeholder icon shown meanwhile.
        imageLoader.displayImage("file://" + photoUrl.get(position), holder.imageView, options);


        return convertView;
    }

}
