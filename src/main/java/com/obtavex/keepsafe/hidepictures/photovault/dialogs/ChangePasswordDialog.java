/*
 * Replaces the stored four-character PIN. OK is enabled only while both fields hold exactly four
 * characters. On OK the old entry is compared with "media_locker_pin" in the "media_locker"
 * preferences; a match saves the new entry, shows a success toast and closes, and a mismatch shows
 * a toast and keeps the dialog open.
 */
package com.obtavex.keepsafe.hidepictures.photovault.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

public class ChangePasswordDialog extends Dialog {
    private EditText oldPassword;
    private EditText newPassword;
    private Button ok;
    private Button cancel;

    public ChangePasswordDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_change_password);
        setTitle(context.getResources().getString(R.string.change_password));
        oldPassword = (EditText) findViewById(R.id.dialog_old_password);
        newPassword = (EditText) findViewById(R.id.dialog_new_password);
        ok = (Button) findViewById(R.id.dialog_button_ok);
        cancel = (Button) findViewById(R.id.dialog_button_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no PIN is saved the default is "", which a four-character entry can never
                // equal, so the change cannot succeed then.
                if (!oldPassword.getText().toString().equals(
                        Utils.getPrefString(getContext(),
                                "media_locker", "media_locker_pin", ""))) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.pin_incorrect), Toast.LENGTH_SHORT).show();
                } else {
                    // Overwrites the same preference key that the check above reads, so the new
                    // PIN takes effect on the next comparison.
                    Utils.savePref(getContext(), "media_locker", "media_locker_pin", newPassword.getText().toString());
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.change_password_success), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without touching the stored PIN.
                dismiss();
            }
        });

        // Both watchers apply the same test to both fields, so OK follows the pair whichever field
        // is edited.
        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // length() counts characters, so lengths 3 and 4, or 5 and 4, both disable OK.
                if (oldPassword.length() == 4 && newPassword.length() == 4) {
                    ok.setEnabled(true);
                } else {
                    ok.setEnabled(false);
                }
            }
        });
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the old-field watcher so typing the new PIN last also enables OK.
                if (oldPassword.length() == 4 && newPassword.length() == 4) {
                    ok.setEnabled(true);
                } else {
                    ok.setEnabled(false);
                }
            }
        });
    }
}
