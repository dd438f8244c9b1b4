/*
 * Holds a label, a flag and a mode. In mode 0, toString renders {label} followed by the flag, so
 * label a with true gives {a}true; other modes fall back to Object.toString.
 */
package unnamed;

public final class BracedValue {

  public final boolean enabled;

  public final byte mode;

  public final String label;

  public BracedValue(String label, boolean enabled, byte mode) {
    this.mode = mode;
    this.label = label;
    this.enabled = enabled;
  }

  @Override
  public String toString() {
    switch (this.mode) {
      case 0:
        String label = this.label;
        boolean flag = this.enabled;
        // Capacity adds 7: two braces plus up to five characters for false.
        StringBuilder sb = new StringBuilder(String.valueOf(label).length() + 7);
        return sb.append("{").append(label).append("}").append(flag).toString();
      default:
        return super.toString();
    }
  }

  public BracedValue(boolean enabled, String label, byte mode) {
    this.mode = mode;
    this.enabled = enabled;
    this.label = label;
  }

}
