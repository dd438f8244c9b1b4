/*
 * Mutable selection record. The full constructor starts selectedIndex at -1, while the no-argument
 * constructor leaves every field zero or false.
 */
package unnamed;

public final class SelectionState {
  public boolean enabled;
  public boolean active;
  public int position;
  public int selectedIndex;

  public SelectionState(int position, boolean enabled, boolean active) {
    this.enabled = enabled;
    this.active = active;
    this.position = position;
    this.selectedIndex = -1;
  }

  public SelectionState() {
  }
}
