/*
 * Feeds a selectable grid of locker items described by Media objects, each file located at
 * getPath() plus "/" plus getName(). Photos load through the shared ImageLoader with its caches,
 * while videos get a thumbnail decoded on each bind. A tick marks positions whose itemPos flag is
 * true. The zoom button opens the file in an external viewer with a MIME type matching its kind.
 * itemPos must be at least as long as medias.
 */
package com.obtavex.keepsafe.hidepictures.photovault.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtavex.keepsafe.hidepictures.photovault.Config;
import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class PhotoLockerAdapter extends BaseAdapter {

    private ViewHolder holder;
    private Context context;
    /**
     * Each Media supplies the folder path, file name and type used to build the file path and to
     * choose photo or video handling.
     */
    private ArrayList<Media> medias;
    private ArrayList<Boolean> itemPos;
    ImageLoader imageLoader;
    private DisplayImageOptions options;

    static class ViewHolder {
        FrameLayout cover;
        ImageView imageView,btnZoom;
    }

    public PhotoLockerAdapter(Context context, ArrayList<Media> medias, ArrayList<Boolean> itemPos) {
        this.context = context;
        this.medias = medias;
        this.itemPos = itemPos;
        imageLoader = ImageLoader.getInstance();

        // Used only by photo cells; video cells set their bitmap directly and ignore these
        // options.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_media) //resource or drawable
                .showImageForEmptyUri(R.mipmap.ic_media) //resource or drawable
                .showImageOnFail(R.mipmap.ic_media) //resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(20)) //rounded corner bitmap
                .build();
    }

    @Override
    public int getCount() {
        return medias.size(); //returns total of items in the gridview(medias)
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
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.gridview_item_imageview, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.fragment_grid_view_item_image);
            holder.cover = (FrameLayout) convertView.findViewById(R.id.fragment_grid_view_item_cover);
            holder.btnZoom = (ImageView) convertView.findViewById(R.id.fragment_grid_view_item_zoom);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background so a recycled cell does not keep a previous tick;
        // resource 0 removes it.
        if (itemPos.get(position)) {
            holder.cover.setBackgroundResource(R.mipmap.tick);
        } else {
            holder.cover.setBackgroundResource(0);
        }


        final int pos = position;
        holder.btnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open image viewer
                Intent image = new Intent(Intent.ACTION_VIEW);
                // The full path joins folder and name with a slash: path "/vault/Trip" and name
                // "a.jpg" give "/vault/Trip/a.jpg".
                File f = new File(medias.get(pos).getPath() + "/" + medias.get(pos).getName());
                image.setDataAndType(Uri.fromFile(f), medias.get(pos).getType() == Config.TYPE_VIDEO ? "video/*" : "image/*");
                context.startActivity(Intent.createChooser(image, null));
            }
        });

        // A type matching neither constant leaves the recycled cell's old picture in place.
        if (medias.get(position).getType() == Config.TYPE_PHOTO) {
            imageLoader.displayImage("file://" + medias.get(position).getPath() + "/" + medias.get(position).getName(), holder.imageView, options);
        } else if (medias.get(position).getType() == Config.TYPE_VIDEO) {
            //get thumbnail
            Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(medias.get(position).getPath() + "/" + medias.get(position).getName(),
                    MediaStore.Video.Thumbnails.MINI_KIND);
            // The thumbnail is decoded from the file on every bind and skips the loader's caches.
            // ThumbnailUtils returns null when it cannot decode the file, which leaves the image
            // view empty.
            holder.imageView.setImageBitmap(bmThumbnail);
        }


        return convertView;
    }

}
