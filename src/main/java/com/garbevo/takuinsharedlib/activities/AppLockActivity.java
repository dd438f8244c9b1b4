package com.garbevo.takuinsharedlib.activities;

import android.os.Bundle;
import android.view.View;

/**
 * The lock screen. The app-lock helper starts it with the "type" extra set to 4, and does not
 * lock again while it shows with that type.
 */
public class AppLockActivity extends PinActivity {

    /**
     * The "type" extra it was started with; 4 when the extra is missing.
     */
    public int lockType = 4;
    /**
     * The code typed so far.
     */
    public String enteredCode = "";
    /**
     * The view that holds the code entry.
     */
    public View codeContainer;
    /**
     * Dots for the digits typed so far.
     */
    public unnamed.CodeIndicatorView codeIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lockType = getIntent().getIntExtra("type", 4);
    }
}
