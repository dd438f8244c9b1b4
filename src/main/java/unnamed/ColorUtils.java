/*
 * Static ARGB colour helpers: linear blending of two colours, alpha compositing of one colour over
 * another, replacing the alpha byte, and converting CIE XYZ values to an sRGB colour.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorUtils
{
    public static final ThreadLocal tempArrayHolder;
    
    static {
        tempArrayHolder = new ThreadLocal();
    }
    
    /**
     * Each channel is interpolated linearly, so ratio n2 of 0 gives n and 1 gives n3; black and
     * white at 0.5 give 255*0.5 = 127.5, truncated to 127 per colour channel with alpha 255.
     */
    public static int blendArgb(final int n, final float n2, final int n3) {
        final float n4 = 1.0f - n2;
        return Color.argb((int)(Color.alpha(n) * n4 + Color.alpha(n3) * n2), (int)(Color.red(n) * n4 + Color.red(n3) * n2), (int)(Color.green(n) * n4 + Color.green(n3) * n2), (int)(n4 * Color.blue(n) + n2 * Color.blue(n3)));
    }
    
    /**
     * n2 is drawn over n; the result alpha is 255 - (255-a_n)(255-a_n2)/255, so two colours of
     * alpha 128 give 255 - 127*127/255 = 255 - 63 = 192.
     */
    public static int compositeColors(final int n, final int n2) {
        final int alpha = Color.alpha(n2);
        final int alpha2 = Color.alpha(n);
        final int compositeAlpha = 255 - (255 - alpha2) * (255 - alpha) / 255;
        return Color.argb(compositeAlpha, compositeComponent(Color.red(n), alpha2, Color.red(n2), alpha, compositeAlpha), compositeComponent(Color.green(n), alpha2, Color.green(n2), alpha, compositeAlpha), compositeComponent(Color.blue(n), alpha2, Color.blue(n2), alpha, compositeAlpha));
    }
    
    /**
     * A composite alpha of 0 means a fully transparent result, so the channel is 0 and the
     * division by zero below is avoided.
     */
    public static int compositeComponent(final int n, final int n2, final int n3, final int n4, final int n5) {
        if (n5 == 0) {
            return 0;
        }
        return StringUtils2.combine(255, n2, n3 * n4, 255 * n * n2) / (n5 * 255);
    }
    
    /**
     * The RGB bits are kept and n2 becomes the top byte, e.g. 0x80FF0000 with alpha 255 gives
     * 0xFFFF0000; an alpha outside 0 to 255 calls ArgumentChecks.fail, and 0 is returned if that
     * returns.
     */
    public static int setAlphaComponent(final int n, final int n2) {
        if (n2 >= 0 && n2 <= 255) {
            return (0xFFFFFF & n) | n2 << 24;
        }
        ArgumentChecks.fail("alpha must be between 0 and 255.");
        return 0;
    }
    
    /**
     * Inputs are XYZ on a 0 to 100 scale, hence the division by 100; the matrix gives linear RGB,
     * and each channel then gets the sRGB curve (linear below 0.0031308, power 1/2.4 above).
     */
    public static int xyzToColor(final double n, final double n2, final double n3) {
        final double n4 = (3.2406 * n + n2 * -1.5372 + -0.4986 * n3) / 100.0;
        final double n5 = (-0.9689 * n + n2 * 1.8758 + n3 * 0.0415) / 100.0;
        final double n6 = (0.0557 * n + n2 * -0.204 + n3 * 1.057) / 100.0;
        double n7;
        if (n4 > 0.0031308) {
            n7 = 1.055 * Math.pow(n4, 0.4166666666666667) - 0.055;
        }
        else {
            n7 = 12.92 * n4;
        }
        double n8;
        if (n5 > 0.0031308) {
            n8 = 1.055 * Math.pow(n5, 0.4166666666666667) - 0.055;
        }
        else {
            n8 = 12.92 * n5;
        }
        double n9;
        if (n6 > 0.0031308) {
            n9 = 1.055 * Math.pow(n6, 0.4166666666666667) - 0.055;
        }
        else {
            n9 = 12.92 * n6;
        }
        // Colours outside the sRGB gamut produce channels below 0 or above 1, so each scaled value
        // is clamped to 0 to 255.
        final int n10 = (int)Math.round(255.0 * n7);
        int n11;
        if (n10 < 0) {
            n11 = 0;
        }
        else {
            n11 = Math.min(n10, 255);
        }
        final int n12 = (int)Math.round(255.0 * n8);
        int n13;
        if (n12 < 0) {
            n13 = 0;
        }
        else {
            n13 = Math.min(n12, 255);
        }
        final int n14 = (int)Math.round(255.0 * n9);
        int min;
        if (n14 < 0) {
            min = 0;
        }
        else {
            min = Math.min(n14, 255);
        }
        return Color.rgb(n11, n13, min);
    }
}
