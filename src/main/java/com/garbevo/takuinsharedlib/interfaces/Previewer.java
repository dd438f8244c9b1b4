/*
 * Supplies PreviewLine implementations with a Context and with layout inflation by resource ID.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.content.Context;
import android.view.View;

public interface Previewer {
  Context getContext();

  View inflate(int layout);
}
