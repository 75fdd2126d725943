/*
 * Sets up the PIN on first launch in two rounds. The first four digits are kept in currentPin and
 * the field is cleared for a repeat entry. When the repeat matches, the PIN and the first-visit
 * flag (1) are saved under Config.SP_PATH and LockerActivity opens. On a mismatch only the field
 * is cleared and currentPin is kept, so just the repeat has to be typed again.
 */
package com.obtavex.keepsafe.hidepictures.photovault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obtavex.keepsafe.hidepictures.photovault.Config;
import com.obtavex.keepsafe.hidepictures.photovault.R;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

public class FirstVisitActivity extends PinActivity {
    private String currentPin;
    private boolean reEnterPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinTitle.setText(getResources().getString(R.string.enter_your_new_pin));
    }

    @Override
    protected void pinResult() {
        // Only a complete four-digit first entry moves to the second round. The empty branch
        // covers both incomplete input and every call once reEnterPin is set.
        if (reEnterPin || pinNumber.getText().toString().length() != 4) {
        } else {
            reEnterPin = true;
            currentPin = pinNumber.getText().toString();
            pinNumber.setText("");
            pinTitle.setText(getResources().getString(R.string.reenter_pin));
        }
        // Just after the first round the field has been cleared, so this check does nothing until
        // the repeat also reaches four digits.
        if (reEnterPin && pinNumber.getText().toString().length() == 4) {
            if (pinNumber.getText().toString().equals(currentPin)) {
                Utils.savePref(this, Config.SP_PATH, Config.SP_PIN, currentPin);
                // This flag makes CheckFirstActivity route to EntryActivity on later launches.
                Utils.savePref(this, Config.SP_PATH, Config.SP_FIRST_VISIT, 1);
                //Start Locker Activity
                Intent intent = new Intent(this, LockerActivity.class);
                startActivity(intent);
                finish();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pinNumber.setText("");
                        Toast.makeText(FirstVisitActivity.this, getResources().getString(R.string.pin_incorrect), Toast.LENGTH_SHORT).show();
                    }
                }, 500);
            }
        }

    }
}
