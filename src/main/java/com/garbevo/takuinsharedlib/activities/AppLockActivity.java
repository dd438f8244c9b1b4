package com.garbevo.takuinsharedlib.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garbevo.takuin.app.R;

import unnamed.AppLock;
import unnamed.ScriptSpoolThread;

/**
 * The lock screen. The app-lock helper starts it with the "type" extra set to 4, and does not
 * lock again while it shows with that type. Its first start wires the lock up; a code of four
 * digits sets the passcode, or with type 4 unlocks.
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
        setContentView(R.layout.activity_app_lock);
        this.codeContainer = findViewById(R.id.codeContainer);
        this.codeIndicator = findViewById(R.id.codeIndicator);
        AppLock.registerActivity(this, getClass());
    }

    /**
     * A digit key of the layout. A wrong code clears the entry and shakes the keys.
     */
    public void onDigit(View key) {
        this.enteredCode += ((Button) key).getText();
        this.codeIndicator.setCount(this.enteredCode.length());
        if (this.enteredCode.length() < 4) {
            return;
        }
        AppLock lock = AppLock.instance;
        if (this.lockType != 4) {
            lock.setPasscode(this.enteredCode);
        } else if (!lock.verifyPasscode(this.enteredCode)) {
            runOnUiThread(new ScriptSpoolThread(this));
            return;
        }
        lock.updateLastActiveTime();
        setResult(RESULT_OK);
        finish();
    }
}
