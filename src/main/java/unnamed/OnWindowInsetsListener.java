/*
 * Callback that receives a view with its WindowInsetsCompat and returns a WindowInsetsCompat.
 */
package unnamed;

import android.view.View;

public interface OnWindowInsetsListener {

  WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets);


}
