/*
 * Tests that an activity extending PinCompatActivity is sent to AppLockActivity after a pause
 * longer than the timeout. After a PIN is chosen, a 5-second pause leaves the activity open while
 * an 11-second pause starts the lock screen, so the test holds only for a timeout over five
 * seconds and at most eleven. A wrong PIN keeps the lock open and clears the entry, the right one
 * finishes it, and a pause and resume straight after that start nothing.
 */
package com.garbevo.takuinsharedlib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * An app's activity that extends PinCompatActivity is locked after the timeout. The lock
 * reads System.currentTimeMillis, which follows Robolectric's clock in instrumented packages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed")
public class PinLockTest {

    /** A caller's activity, as the README shows it. */
    public static class NotesActivity extends PinCompatActivity {
    }

    /**
     * For each digit, presses every child of the code container whose label starts with that
     * digit; every child must be a Button, or the cast throws.
     */
    private static void type(AppLockActivity lock, String code) {
        ViewGroup keys = (ViewGroup) lock.codeContainer;
        for (char digit : code.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (((android.widget.Button) keys.getChildAt(i)).getText().charAt(0) == digit) keys.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void wrongPinKeepsTheLockAndTheRightPinOpensTheActivity() {
        ActivityController<NotesActivity> notes = Robolectric.buildActivity(NotesActivity.class).setup();
        // The app lets the user choose a PIN on the lock screen.
        AppLockActivity choose = Robolectric.buildActivity(AppLockActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        type(choose, "1234");
        assertTrue(choose.isFinishing());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        notes.pause();
        // Advances Robolectric's clock, which the lock reads as the current time, while the
        // activity is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        notes.resume();
        assertNull(app.getNextStartedActivity());

        notes.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        notes.resume();
        Intent locked = app.getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), locked.getComponent().getClassName());
        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, locked).setup().get();
        type(lock, "1243");
        assertFalse(lock.isFinishing());
        // After four wrong digits the entry is cleared for a new try.
        assertEquals("", lock.enteredCode);
        type(lock, "1234");
        assertTrue(lock.isFinishing());

        notes.pause();
        // No time passes between pause and resume, so the unlocked activity is not locked again.
        notes.resume();
        assertNull(app.getNextStartedActivity());
    }
}
