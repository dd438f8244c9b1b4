/*
 * Resolves the app's launcher activity through the package manager and builds it through its full
 * lifecycle, after installing DeviceApps and starting the AppServerStandIn server. If the latest
 * dialog is showing, save renders that dialog's window to a PNG; otherwise it renders the
 * activity's window. printTexts then walks the activity's view tree, and also the dialog's tree
 * when the dialog was the one saved.
 */
package com.garbevo.takuin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: Robolectric creates the Application from the merged manifest, then
 * this starts the manifest's launcher activity as Android does, saves the screen to
 * target/screen.png and prints the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        DeviceApps.install();
        standin.AppServerStandIn.start();
        // Limiting the intent to the app's own package makes resolveActivity return this app's
        // launcher and not another installed app's.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        System.out.println("Launcher: " + launcher.activityInfo.name);
        // The activity class is loaded by the name that the manifest resolves to, so the run
        // follows whatever launcher the manifest declares.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog covers the activity, so its decor view is the one captured; a latest
        // dialog that is null or dismissed falls back to the activity's decor view.
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
            : activity.getWindow().getDecorView();
        save(screen, new File("target/screen.png"));
        printTexts(activity.getWindow().getDecorView());
        // The reference comparison tells whether screen is the dialog's decor view, and only then
        // are the dialog's texts printed after the activity's.
        if (screen != activity.getWindow().getDecorView()) printTexts(screen);
    }

    private static void save(View view, File file) throws Exception {
        // Width is fixed at 1080 pixels and height is capped at 1920, so a short layout gives a
        // shorter image; the measured size then sets both the layout bounds and the bitmap size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts inside
        // hidden containers are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView shows its hint, so the hint is printed in its place; a view with
            // neither text nor hint prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("Text: " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
