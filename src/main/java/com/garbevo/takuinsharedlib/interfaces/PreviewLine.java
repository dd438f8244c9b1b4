/*
 * Declares a line that builds its own View through a Previewer's context and layout inflation.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.view.View;

public interface PreviewLine {
  View createView(Previewer context);
}
