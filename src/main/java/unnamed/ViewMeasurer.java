/*
 * Strategy for measuring a view's width and height within a given ViewGroup, returned as floats.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewMeasurer
{
	public abstract float measureWidth(ViewGroup layout, View view);
	public abstract float measureHeight(ViewGroup layout, View view);
}
