/*
 * Sets a NestedScrollView's frame content velocity and silently ignores a LinkageError if the call
 * cannot be linked at runtime.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class NestedScrollViewHelper {
	public static void setContentVelocity(NestedScrollView view, float f) {
		try {
			view.setFrameContentVelocity(f);
		}
		catch(LinkageError ignored) {
		}
	}
}
