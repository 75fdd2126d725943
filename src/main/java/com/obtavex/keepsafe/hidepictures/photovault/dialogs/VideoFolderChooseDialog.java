/*
 * Lets the user pick a destination video folder other than the current one, then asks
 * VideoLockerActivity to move files there. Names are read from the video folders in SQLiteHandler
 * when the dialog is built. A tap records the name and dismisses, and onDetachedFromWindow starts
 * the move once the dialog is gone. Dismissing without a tap keeps selectedFolder empty, so no
 * move happens.
 */
package com.obtavex.keepsafe.hidepictures.photovault.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.activities.VideoLockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.models.Folder;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;

import java.util.ArrayList;

public class VideoFolderChooseDialog extends Dialog{
    private ListView listView;
    private VideoLockerActivity lockerActivity;
    private String currentFolder;
    /**
     * Stays empty until a list item is tapped, which is how the detach step knows whether to move.
     */
    private String selectedFolder = "";
    private ArrayList<String> folderNames;
    private ArrayList<Folder> folders;
    public VideoFolderChooseDialog(Context context, VideoLockerActivity lockerActivity,String currentFolder) {
        super(context);
        setContentView(R.layout.dialog_option);
        this.lockerActivity = lockerActivity;
        this.currentFolder=currentFolder;
        setTitle(context.getResources().getString(R.string.choose_folder));
        SQLiteHandler sqLiteHandler = new SQLiteHandler(getContext());
        folders = sqLiteHandler.getVideoFolders();
        folderNames = new ArrayList<String>();
        for (Folder f : folders) {
            // Skips every folder whose name equals currentFolder, so files are never offered a
            // move into a folder with that name.
            if(!f.getFolderName().equals(currentFolder)) {
                folderNames.add(f.getFolderName());
            }

        }
        listView = (ListView) findViewById(R.id.dialog_listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(),
                android.R.layout.simple_list_item_1,
                android.R.id.text1, this.folderNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The index lines up with folderNames because that list backs the adapter.
                selectedFolder = folderNames.get(i);
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Trimming first means a whitespace-only name counts as no choice.
        if(!selectedFolder.trim().isEmpty()&&selectedFolder != null) {
            lockerActivity.moveFiles(selectedFolder);
        }
        super.onDetachedFromWindow();
    }
}
