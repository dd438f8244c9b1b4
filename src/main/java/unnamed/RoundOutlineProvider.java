/*
 * Supplies a rounded-rectangle outline sized to the button rather than to the view argument. Shape
 * 0 scales the corner radius with the shorter side; any other shape uses the button's fixed
 * radius.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionButton;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final byte shape;
    public final MotionButton button;

    public RoundOutlineProvider(MotionButton button, byte shape) {
        this.shape = shape;
        this.button = button;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.shape) {
            case 0:
                int height = this.button.getWidth();
                int height1 = this.button.getHeight();
                // The local named height holds the width. A 200 by 80 button with mRoundPercent
                // 1.0 gets radius 80 × 1.0 / 2 = 40, which gives fully rounded ends.
                outline.setRoundRect(0, 0, height, height1, Math.min(height, height1) * this.button.mRoundPercent / 2.0f);
                break;
            default:
                outline.setRoundRect(0, 0, this.button.getWidth(), this.button.getHeight(), this.button.mRound);
        }
    }
}
