/*
 * Concrete subclass of BaseFragmentEntry that passes both constructor arguments unchanged to its
 * base.
 */
package unnamed;

public final class FragmentEntry extends BaseFragmentEntry {
    public FragmentEntry(androidx.fragment.app.b fragment, String str) {
    	super(fragment, str);
    }
}
