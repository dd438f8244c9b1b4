/*
 * Immutable pair of a MaterialSplitButton and one MaterialButton. Note that the constructor takes
 * the split button first.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialSplitButton;

public final class SplitButtonPair {
  public final MaterialButton mainButton;
  public final MaterialSplitButton splitButton;

  public SplitButtonPair(
      final MaterialSplitButton splitButton,
      final MaterialButton button) {
    this.splitButton = splitButton;
    this.mainButton = button;
  }
}
