package com.garbevo.takuinsharedlib.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ClickHandler2;
import unnamed.ViewIds;

/**
 * Screen with a download button that fetches an APK from getDownloadUri and installs it. A
 * subclass builds the screen in setupSplash or initContent and may change the button in
 * configureUpdateButton or setupButton.
 */
public abstract class DownloadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set first, since the button lives in the subclass's layout.
        setupSplash();
        Button button = findViewById(ViewIds.downloadApp);
        if (button != null) {
            configureUpdateButton(button);
            // The click disables the button and starts the download with a progress dialog.
            button.setOnClickListener(new ClickHandler2(this, button, (byte) 1));
        }
    }

    /**
     * Address of the APK to download.
     */
    public abstract Uri getDownloadUri();

    /**
     * Same as getDownloadUri; the download click reads it under this name.
     */
    public Uri getDownloadUrl() {
        return getDownloadUri();
    }

    /**
     * Sets the content view and fills it. The default hands over to initContent.
     */
    public void setupSplash() {
        initContent();
    }

    /**
     * Sets the content view for subclasses that do not override setupSplash.
     */
    public void initContent() {
    }

    /**
     * Adjusts the download button before its click is set, e.g. disables it. The default hands
     * over to setupButton.
     */
    public void configureUpdateButton(Button button) {
        setupButton(button);
    }

    /**
     * Adjusts the download button for subclasses that do not override configureUpdateButton.
     */
    public void setupButton(Button button) {
    }
}
