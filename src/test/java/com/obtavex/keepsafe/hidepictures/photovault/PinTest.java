package com.obtavex.keepsafe.hidepictures.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obtavex.keepsafe.hidepictures.photovault.activities.CheckFirstActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.EntryActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.FirstVisitActivity;
import com.obtavex.keepsafe.hidepictures.photovault.activities.LockerActivity;
import com.obtavex.keepsafe.hidepictures.photovault.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PinTest extends VaultTestBase {

    private static Activity launch() {
        return next(Robolectric.buildActivity(CheckFirstActivity.class).setup().get());
    }

    private static void assertRejected(Activity pinScreen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("PIN incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) pinScreen.findViewById(R.id.pin_number)).getText().toString());
        assertNull(shadowOf(pinScreen).getNextStartedActivity());
    }

    @Test
    public void firstLaunchSetsThePinAndOpensTheLocker() {
        Activity first = launch();
        assertTrue(first instanceof FirstVisitActivity);
        type(first, "1234");
        type(first, "1234");
        assertEquals("1234", Utils.getPrefString(first, Config.SP_PATH, Config.SP_PIN, ""));
        assertEquals(1, Utils.getPrefInt(first, Config.SP_PATH, Config.SP_FIRST_VISIT, 0));
        assertTrue(next(first) instanceof LockerActivity);
        assertTrue(first.isFinishing());
    }

    @Test
    public void differentPinTheSecondTimeIsRejectedAndNotSaved() {
        Activity first = launch();
        type(first, "1234");
        type(first, "4321");
        assertRejected(first);
        assertEquals(0, Utils.getPrefInt(first, Config.SP_PATH, Config.SP_FIRST_VISIT, 0));
    }

    @Test
    public void rightPinUnlocksTheLocker() {
        Utils.savePref(RuntimeEnvironment.getApplication(), Config.SP_PATH, Config.SP_PIN, "2468");
        Utils.savePref(RuntimeEnvironment.getApplication(), Config.SP_PATH, Config.SP_FIRST_VISIT, 1);
        Activity entry = launch();
        assertTrue(entry instanceof EntryActivity);
        type(entry, "2468");
        assertTrue(next(entry) instanceof LockerActivity);
    }

    @Test
    public void wrongPinIsRejectedAndBackClosesTheScreen() {
        Utils.savePref(RuntimeEnvironment.getApplication(), Config.SP_PATH, Config.SP_PIN, "2468");
        Utils.savePref(RuntimeEnvironment.getApplication(), Config.SP_PATH, Config.SP_FIRST_VISIT, 1);
        Activity entry = launch();
        type(entry, "1357");
        assertRejected(entry);
        entry.onBackPressed();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void backOnTheRelockScreenGoesHomeAndTheRightPinOnlyClosesIt() {
        Utils.savePref(RuntimeEnvironment.getApplication(), Config.SP_PATH, Config.SP_PIN, "2468");
        Intent relock = new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class).putExtra("type", 1);
        Activity entry = Robolectric.buildActivity(EntryActivity.class, relock).setup().get();
        entry.onBackPressed();
        assertFalse(entry.isFinishing());
        assertTrue(shadowOf(entry).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        type(entry, "2468");
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
