package com.obtavex.keepsafe.hidepictures.photovault.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.obtavex.keepsafe.hidepictures.photovault.R;

/**
 * The PIN screen shared by EntryActivity and FirstVisitActivity: a title and a 4-digit field.
 * Each change of the field's text calls pinResult, which the subclass answers.
 */
public abstract class PinActivity extends Activity {
    protected TextView pinTitle;
    protected EditText pinNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        pinTitle = (TextView) findViewById(R.id.pin_title);
        pinNumber = (EditText) findViewById(R.id.pin_number);
        pinNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pinResult();
            }
        });
    }

    protected abstract void pinResult();
}
