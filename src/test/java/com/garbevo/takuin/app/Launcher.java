package com.garbevo.takuin.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.garbevo.takuin.app.activities.SalesActivity;

import org.robolectric.Robolectric;

/** Starts the app as its launcher does and logs in through the login dialog. */
public final class Launcher {

    private Launcher() {
    }

    public static SalesActivity start() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SalesActivity activity = Robolectric.buildActivity(SalesActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void logIn(SalesActivity activity, String user, String password) {
        Spinner users = activity.loginDialog.findViewById(R.id.usersSpinner);
        for (int i = 0; i < users.getCount(); i++) {
            if (users.getItemAtPosition(i).toString().contains(user)) users.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        activity.passwordField.setText(password);
        activity.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, turns to the maintenance tab and clicks one of its buttons; returns the started intent. */
    public static Intent maintenance(String user, String password, int button) {
        SalesActivity activity = start();
        logIn(activity, user, password);
        return press(activity, button);
    }

    /** Turns the logged-in sales screen to its maintenance tab and clicks a button; returns the started intent. */
    public static Intent press(SalesActivity activity, int button) {
        activity.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("f2").getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
