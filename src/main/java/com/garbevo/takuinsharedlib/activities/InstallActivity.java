/*
 * Download screen for an APK whose address is built from the launching intent's "uri" and
 * "apkName" extras; initContent reads them and getDownloadUri joins them.
 */
package com.garbevo.takuinsharedlib.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.DrawableIds;
import unnamed.LayoutRes;
import unnamed.ViewIds;

@SuppressWarnings("unused")
public class InstallActivity extends DownloadActivity {
    public String apkName;
    public String uri;

    @Override
    public final Uri getDownloadUri() {
        // Plain concatenation with no separator added: "files/" + "app.apk" gives "files/app.apk",
        // so uri must end with the separator.
        return Uri.parse(this.uri + this.apkName);
    }

    @Override
    public final void setupButton(Button button) {

    }

    @Override
    public final void initContent() {
        this.setContentView(LayoutRes.activity_install);
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("name");
        TextView titleView = (TextView)this.findViewById(ViewIds.tvTitle2);
        titleView.setText(title);
        ((ImageView)this.findViewById(ViewIds.imageView)).setImageResource(intent.getIntExtra("image", DrawableIds.ic_launcher));
        this.apkName = intent.getStringExtra("apkName");
        // finish() does not leave the method, so the uri extra is still read afterwards.
        if (this.apkName == null || this.apkName.isEmpty()) {
            this.finish();
        }

        this.uri = intent.getStringExtra("uri");

        if (this.uri == null || this.uri.isEmpty()) {
            this.finish();
        }
    }
}
