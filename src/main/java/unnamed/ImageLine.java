package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * An image item of an HTML receipt (logo or QR code), embedded as a PNG data URI and centred.
 */
public final class ImageLine extends AbstractConfig {
    public final Bitmap bitmap;

    public ImageLine(Bitmap bitmap, SelectionState config) {
        super(config);
        this.bitmap = bitmap;
    }

    @Override
    public void onConfigure(HtmlPrinter builder) {
        if (bitmap == null) return;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        builder.writeText("<div class='col label-center' style='width:100%'><img src='data:image/png;base64,"
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "'/></div>");
    }
}
