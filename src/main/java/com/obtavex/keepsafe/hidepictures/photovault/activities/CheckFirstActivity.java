/*
 * Launch router: it opens the PIN setup screen until the first-visit preference equals 1, and the
 * PIN entry screen after that, then finishes itself so Back never returns to it.
 */
package com.obtavex.keepsafe.hidepictures.photovault.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtavex.keepsafe.hidepictures.photovault.Config;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

public class CheckFirstActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any stored value other than 1 counts as a first visit, including the default 0 when the
        // key is missing.
        if (Utils.getPrefInt(this, Config.SP_PATH, Config.SP_FIRST_VISIT, 0) != 1) {
            Intent intent = new Intent(this, FirstVisitActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, EntryActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
