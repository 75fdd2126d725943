/*
 * Lists the hosting LockerActivity's video-type folders in a grid and supports creating, deleting
 * and renaming them. onCreateView filters the activity's folders by Config.TYPE_VIDEO into a list
 * shared with the FolderItemsAdapter; later methods change that list, persist the change with
 * SQLiteHandler, then call notifyDataSetChanged. The grid and the empty-state wrapper are toggled
 * so the wrapper appears only when no video folder exists. The methods that touch the list or
 * views depend on onCreateView having assigned them first.
 */
package com.obtavex.keepsafe.hidepictures.photovault.fragments;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obtavex.keepsafe.hidepictures.photovault.Config;
import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.activities.LockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.adapters.FolderItemsAdapter;
import com.obtavex.keepsafe.hidepictures.photovault.models.Folder;
import com.obtavex.keepsafe.hidepictures.photovault.util.SQLiteHandler;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

import java.util.ArrayList;

public class VideoLockerFragment extends Fragment {

    private ImageView imvNewFolder;
    private FolderItemsAdapter folderItemsAdapter;
    private GridView imageGrid;
    private LinearLayout btnNewFolderWrapper;
    /**
     * Holds only video folders and is the same list object passed to the adapter, so it is cleared
     * and refilled rather than replaced.
     */
    private ArrayList<Folder> folders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_locker, container, false);
        imvNewFolder = (ImageView)rootView.findViewById(R.id.new_folder);
        imageGrid     = (GridView)rootView.findViewById(R.id.fragment_grid_view);
        btnNewFolderWrapper = (LinearLayout)rootView.findViewById(R.id.fragment_wrapper_new_folder);

        imvNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNewFolderDialog();
            }
        });

        folders = new ArrayList<>();
        // Casting getActivity() means this fragment works only inside LockerActivity. Folders of
        // any type other than Config.TYPE_VIDEO are skipped.
        for(Folder f : ((LockerActivity)getActivity()).getFolders()){
            if (f.getFolderType() == Config.TYPE_VIDEO) {
                folders.add(f);
            }
        }

        folderItemsAdapter = new FolderItemsAdapter(getActivity(), (LockerActivity)getActivity(), folders);
        imageGrid.setAdapter(folderItemsAdapter);

        if (folders.size() > 0) {
            btnNewFolderWrapper.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
        }
        else {
            btnNewFolderWrapper.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Empties and refills the shared list from the activity's folders, then redoes the visibility
     * choice. For example, zero matches shows the wrapper and hides the grid.
     */
    public void loadFolders(){

        folders.clear();
        for(Folder f : ((LockerActivity)getActivity()).getFolders()){
            if (f.getFolderType() == Config.TYPE_VIDEO) {
                folders.add(f);
            }
        }
        folderItemsAdapter.notifyDataSetChanged();
        if (folders.size()> 0) {
            btnNewFolderWrapper.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
        }else {
            btnNewFolderWrapper.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Stores a new video folder whose cover path starts empty and whose id comes from
     * Utils.generateID(). After the append, the list is non-empty, so the grid is made visible.
     */
    public void createFolder(String folderName){
        SQLiteHandler sqLiteHandler=new SQLiteHandler(getActivity());
        Folder folder=new Folder(Utils.generateID(),"",folderName,Config.TYPE_VIDEO);
        sqLiteHandler.addFolder(folder);
        folders.add(folder);
        folderItemsAdapter.notifyDataSetChanged();
        btnNewFolderWrapper.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
    }

    /**
     * The row is deleted by id before the in-memory removal. The removal matches by identity
     * because Folder keeps the default equals, so a different Folder object with the same id would
     * stay in the list.
     */
    public void deleteVideoFolder(Folder folder){
        SQLiteHandler sqLiteHandler=new SQLiteHandler(getActivity());
        sqLiteHandler.deleteFolder(folder.getId());
        folders.remove(folder);
        folderItemsAdapter.notifyDataSetChanged();
        if (folders.size() < 1) {
            btnNewFolderWrapper.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Media rows are updated using the name read before setFolderName runs; calling setFolderName
     * first would lose the old name. The folder row is then updated by id with the new folder_name
     * value.
     */
    public void renameVideoFolder(Folder folder,String newName){
        SQLiteHandler sqLiteHandler=new SQLiteHandler(getActivity());
        sqLiteHandler.updateMediaByFolder(folder.getFolderName(), newName);

        ContentValues contentValues=new ContentValues();
        contentValues.put("folder_name",newName);
        sqLiteHandler.updateFolder(folder.getId(),contentValues);

        folder.setFolderName(newName);
        folderItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the dialog first, then inflates dialog_new_folder into the RelativeLayout already
     * set as its view. The EditText captured here is read when OK is pressed.
     */
    public void createNewFolderDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getResources().getString(R.string.create_new_folder));
        RelativeLayout frameView = new RelativeLayout(getActivity());
        dialogBuilder.setView(frameView);
        final AlertDialog alertDialog = dialogBuilder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        inflater.inflate(R.layout.dialog_new_folder, frameView);
        final EditText folderName = (EditText) frameView.findViewById(R.id.dialog_newfolder);

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getActivity().getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty field shows the folder_name_empty toast and creates nothing. Any other
                // text, including whitespace only, becomes the folder name.
                if (!folderName.getText().toString().isEmpty()){
                    createFolder(folderName.getText().toString());
                }else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.folder_name_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.show();
    }

}
