package com.obtavex.keepsafe.hidepictures.photovault.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoLockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.models.Media;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class VideoLockerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Media> medias;
    /**
     * Same length and order as medias, with true marking a selected row; getView reads it by
     * index, so a shorter list throws IndexOutOfBoundsException.
     */
    private ArrayList<Boolean> itemPos;
    /**
     * Points at the holder of the row being bound and is reassigned on every getView call, so it
     * is only meaningful during that call.
     */
    private ViewHolder holder;
    private VideoLockerActivity videoLockerActivity;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public VideoLockerAdapter(Context context, VideoLockerActivity videoLockerActivity, ArrayList<Media> medias, ArrayList<Boolean> itemPos) {
        this.context = context;
        this.medias = medias;
        this.itemPos = itemPos;
        this.videoLockerActivity = videoLockerActivity;
        imageLoader = ImageLoader.getInstance();
        // RGB_565 uses half the memory per pixel of ARGB_8888, the displayer rounds corners with
        // radius 20, and ic_media shows while loading, for an empty URI and on failure.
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
        // The count comes from medias alone, so itemPos must hold at least as many entries.
        return medias.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled view already carries its holder in the tag, so findViewById only runs when a
        // new row is inflated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the root's layout_* attributes are not applied.
            view = inflater.inflate(R.layout.activity_video_locker, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.fragment_grid_view_image);
            holder.textView = (TextView) view.findViewById(R.id.fragment_grid_view_folder_name);
            holder.btnPlay=(ImageButton)view.findViewById(R.id.activity_video_locker_btn_play);
            holder.cover = (ImageView) view.findViewById(R.id.fragment_grid_view_image_cover);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set the cover and the button, because a recycled view may still show
        // another row's state; resource 0 clears the tick.
        if (itemPos.get(i)) {
            holder.cover.setBackgroundResource(R.mipmap.tick);
            holder.btnPlay.setVisibility(View.GONE);
        } else {
            holder.cover.setBackgroundResource(0);
            holder.btnPlay.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind so they capture the current position i rather than
        // the one the recycled view was first built for.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemPos is read at click time, so it reflects changes made after this row was
                // bound.
                if (itemPos.get(i)) {
                    videoLockerActivity.removeItem(i);
                } else {
                    videoLockerActivity.addItem(i);
                }
            }
        });
        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent playVideoIntent = new Intent(Intent.ACTION_VIEW);
                // The file path joins the current path and name with no separator, while the
                // thumbnail below uses the old path and old name joined with a slash.
                File f=new File(medias.get(i).getPath()+medias.get(i).getName());
                playVideoIntent.setDataAndType(Uri.fromFile(f), "video/*");
                context.startActivity(Intent.createChooser(playVideoIntent, null));
            }
        });
        imageLoader.displayImage("file://" + medias.get(i).getOldPath()+"/"+medias.get(i).getOldName(), holder.imageView, options);
        holder.textView.setText(medias.get(i).getOldName());

        return view;
    }


    /**
     * Caches the four child views of one row so rebinding skips the lookups.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView cover;
        ImageButton btnPlay;
    }
}
