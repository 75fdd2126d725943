/*
 * Checks the four-digit PIN typed into PinActivity's field against the one saved during setup. The
 * "type" extra picks the outcome. With 0, a correct PIN opens LockerActivity and Back closes the
 * screen. With any other value, a correct PIN just closes the screen and Back sends the user to
 * the home screen instead.
 */
package com.obtavex.keepsafe.hidepictures.photovault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obtavex.keepsafe.hidepictures.photovault.Config;
import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

public class EntryActivity extends PinActivity {
    private static final String TAG = "nmtien92_TAG";
    private String currentPin;
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so a PIN changed while this screen is open is not seen. If no PIN is
        // saved, the empty default can never equal a four-character entry.
        currentPin = Utils.getPrefString(this, Config.SP_PATH, Config.SP_PIN, "");
        type = getIntent().getIntExtra("type", 0);
        pinTitle.setText(getResources().getString(R.string.enter_your_pin));
    }

    @Override
    public void pinResult() {
        // Nothing happens until exactly four characters are present; shorter or longer input is
        // ignored.
        if (pinNumber.getText().toString().length() == 4) {
            if (pinNumber.getText().toString().equals(currentPin)) {
                //Start Locker Activity
                if (type == 0) {
                    Intent intent = new Intent(this, LockerActivity.class);
                    startActivity(intent);
                }
                finish();
            } else {
                // The wrong entry stays visible for 500 ms before the field is cleared and the
                // toast appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pinNumber.setText("");
                        Toast.makeText(EntryActivity.this, getResources().getString(R.string.pin_incorrect), Toast.LENGTH_SHORT).show();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (type == 0){
            finish();
        }else {
            // Launching the home screen does not finish this activity, so returning to the task
            // shows the PIN screen again rather than what lies under it.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }

    }
}
