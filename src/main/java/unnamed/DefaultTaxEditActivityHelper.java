/*
 * Passes the d32 to the base constructor and then calls its a.r(); onHandle only defers to the
 * base class.
 */
package unnamed;

public class DefaultTaxEditActivityHelper extends BaseEditHelper {

	public DefaultTaxEditActivityHelper(d32 compat) {
		super(compat);

		compat.a.r();
	}

	@Override
	public void onSetup(d32 compat) {

	}

	@Override
	public void onHandle(int type, pe0 insets) {
		super.onHandle(type, insets);
	}

	public DefaultTaxEditActivityHelper() {}
}
