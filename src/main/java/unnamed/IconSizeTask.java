/*
 * Runnable that applies a fixed icon size to one MaterialButton whenever it runs.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class IconSizeTask implements Runnable {
  public final MaterialButton button;
  /**
   * Passed unchanged to setIconSize.
   */
  public final int iconSize;

  public IconSizeTask(MaterialButton button, int iconSize) {
    this.button = button;
    this.iconSize = iconSize;
  }

  @Override
  public final void run() {
    int[] stateSet = MaterialButton.c0;
    this.button.setIconSize(this.iconSize);
  }
}
