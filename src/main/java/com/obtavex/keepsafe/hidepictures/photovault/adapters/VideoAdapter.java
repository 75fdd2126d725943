/*
 * Feeds a selectable grid of videos for VideoPickerActivity, given as absolute file paths. Each
 * cell shows the file's image through the shared ImageLoader and its file name. When its itemPos
 * flag is true, the cell shows a tick and hides the play button; otherwise it shows the play
 * button. Taps on the picture or the cover pass the position to the activity's addItem or
 * removeItem, so the activity changes the selection and getView only reads itemPos.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoPickerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

    private ViewHolder holder;
    private Context context;
    private ArrayList<String> videoPaths;
    /**
     * Selection flags parallel to videoPaths, read here to pick the tick and to choose between
     * addItem and removeItem.
     */
    private ArrayList<Boolean> itemPos;
    private ImageLoader imageLoader;
    /**
     * Receives the add and remove calls from cell taps, plus checkColor after cover taps.
     */
    private VideoPickerActivity videoPickerActivity;
    private DisplayImageOptions options;

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageButton btnPlay;
        ImageView cover;
    }

    public VideoAdapter(Context context, VideoPickerActivity videoPickerActivity, ArrayList<String> videoPaths, ArrayList<Boolean> itemPos) {
        this.context = context;
        this.videoPaths = videoPaths;
        this.itemPos = itemPos;
        this.videoPickerActivity = videoPickerActivity;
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
        return videoPaths.size();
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
            // Each cell is built from the activity_video_locker layout, which must contain the
            // image, name, play button and cover views looked up below.
            convertView = inflater.inflate(R.layout.activity_video_locker, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.fragment_grid_view_image);
            holder.textView = (TextView) convertView.findViewById(R.id.fragment_grid_view_folder_name);
            holder.btnPlay = (ImageButton) convertView.findViewById(R.id.activity_video_locker_btn_play);
            holder.cover = (ImageView) convertView.findViewById(R.id.fragment_grid_view_image_cover);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final int pos = position;
        // Both branches run so a recycled cell matches this position. A selected video shows the
        // tick and hides the play button, while an unselected one clears the tick with resource 0
        // and shows the button.
        if (itemPos.get(position)) {
            holder.cover.setBackgroundResource(R.mipmap.tick);
            holder.btnPlay.setVisibility(View.GONE);
        } else {
            holder.cover.setBackgroundResource(0);
            holder.btnPlay.setVisibility(View.VISIBLE);
        }

        // Picture taps toggle through the activity: a selected position is removed and an
        // unselected one added. Unlike the cover handler, this one does not call checkColor.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemPos.get(pos)) {
                    videoPickerActivity.removeItem(pos);
                } else {
                    videoPickerActivity.addItem(pos);
                }
            }
        });

        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the picture, with checkColor called after it in both branches.
                if (itemPos.get(pos)) {
                    videoPickerActivity.removeItem(pos);
                    videoPickerActivity.checkColor();
                } else {
                    videoPickerActivity.addItem(pos);
                    videoPickerActivity.checkColor();
                }
            }
        });

        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent playVideoIntent = new Intent(Intent.ACTION_VIEW);
                File f = new File(videoPaths.get(pos));
                playVideoIntent.setDataAndType(Uri.fromFile(f), "video/*");
                context.startActivity(Intent.createChooser(playVideoIntent, null));
            }
        });

        imageLoader.displayImage("file://" + videoPaths.get(position), holder.imageView, options);
        // Shows only the last path segment, so "/sdcard/DCIM/clip.mp4" is labelled "clip.mp4".
        holder.textView.setText(new File(videoPaths.get(position)).getName());

        return convertView;
    }
}
