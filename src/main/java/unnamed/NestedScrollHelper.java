/*
 * Chooses the scroll feedback implementation by platform level: API 35 and up get
 * ScrollFeedbackApi35, older levels a FiscalSoapClient.
 */
package unnamed;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollHelper {
    public final TabFactory impl;

    public NestedScrollHelper(NestedScrollView nestedScrollView) {
        if (Build.VERSION.SDK_INT >= 35) {
            this.impl = new ScrollFeedbackApi35(nestedScrollView);
        } else {
            this.impl = new FiscalSoapClient((byte) 19);
        }
    }
}
