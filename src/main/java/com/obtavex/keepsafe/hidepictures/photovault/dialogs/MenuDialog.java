/*
 * Offers rename or delete for one locker folder and passes the chosen action to LockerActivity
 * according to the folder's type. Delete calls the activity at once and closes the menu. Rename
 * opens a separate AlertDialog with a text field and then closes the menu. A folder that is
 * neither photo nor video gets no call.
 */
package com.obtavex.keepsafe.hidepictures.photovault.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obtavex.keepsafe.hidepictures.photovault.Config;
import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.activities.LockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.models.Folder;

public class MenuDialog extends Dialog {
    /**
     * The field initialiser runs after super(context) returns, so getContext() works here; the
     * order of the two strings fixes the indices 0 and 1 used in the click switch.
     */
    private final String[] options = new String[]{
            getContext().getResources().getString(R.string.rename_folder),
            getContext().getResources().getString(R.string.delete_folder)
    };
    private ListView listView;

    private LockerActivity lockerActivity;

    public MenuDialog(Context context, LockerActivity lockerActivity, final Folder folder) {
        super(context);
        setContentView(R.layout.dialog_option);
        this.lockerActivity = lockerActivity;
        setTitle(context.getResources().getString(R.string.choose_option));
        listView = (ListView) findViewById(R.id.dialog_listview);
        // Each option is shown in the text1 view of the platform's single-line list item.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(),
                android.R.layout.simple_list_item_1,
                android.R.id.text1, options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only positions 0 and 1 exist in the list, so any other index does nothing.
                switch (i) {
                    case 0:
                        renameFolder(folder);
                        break;
                    case 1:
                        deleteFolder(folder);
                        break;
                }
            }
        });


    }

    private void unlockFolder(Folder folder) {

    }

    private void deleteFolder(final Folder folder) {
        // Only TYPE_PHOTO and TYPE_VIDEO lead to a call; any other type just closes the menu.
        if (folder.getFolderType() == Config.TYPE_PHOTO) {
            lockerActivity.deletePhotoFolder(folder);
        } else if (folder.getFolderType() == Config.TYPE_VIDEO) {
            lockerActivity.deleteVideoFolder(folder);
        }
        dismiss();
    }

    private void renameFolder(final Folder folder) {
        // The rename dialog is its own window shown before this menu is dismissed, so closing the
        // menu leaves it open.
        renameFolderDialog(folder);
        dismiss();
    }


    public void renameFolderDialog(final Folder folder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(getContext().getResources().getString(R.string.enter_new_name));

        // The empty RelativeLayout is set as the dialog's view before create(), and the input
        // layout is later inflated into it.
        RelativeLayout frameView = new RelativeLayout(getContext());
        builder.setView(frameView);

        final AlertDialog alertDialog = builder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        // Inflating with a root attaches the layout and returns that root, so the field is found
        // by searching from it.
        View dialogLayout = inflater.inflate(R.layout.dialog_new_folder, frameView);
        final EditText folderName = (EditText) dialogLayout.findViewById(R.id.dialog_newfolder);

        // An AlertDialog button closes the dialog after its listener runs, so this empty listener
        // just cancels.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only an empty name is refused; a name of spaces such as "  " passes. The
                        // toast shows while the dialog still closes as the button is pressed.
                        if(!folderName.getText().toString().isEmpty()){
                            if (folder.getFolderType() == Config.TYPE_PHOTO) {
                                lockerActivity.renamePhotoFolder(folder,folderName.getText().toString());
                            } else if (folder.getFolderType() == Config.TYPE_VIDEO) {
                                lockerActivity.renameVideoFolder(folder,folderName.getText().toString());
                            }
                        }else{
                            Toast.makeText(getContext(),getContext().getResources().getString(R.string.folder_name_empty),Toast.LENGTH_SHORT).show();
                        }

                    }
                });
        alertDialog.show();
    }

}
