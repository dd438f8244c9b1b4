/*
 * Provider that returns the value of a supplier memoized through PatternNode.memoize, which wraps
 * one ProfileSettings object built at construction; INSTANCE is the shared copy.
 */
package unnamed;

public final class SingletonSupplier implements Provider {
	  public static final SingletonSupplier INSTANCE = new SingletonSupplier();
	  public final Provider supplier;

	// =================================================================================================
	  
	  public SingletonSupplier() 
	  {
		  ProfileSettings defaultSettings = new ProfileSettings();
		  Provider constantSupplier = new SupplierWrapper(defaultSettings);
		  supplier = PatternNode.memoize(constantSupplier);
	  }

	// -------------------------------------------------------------------------

	  @Override 
	  public Object get() 
	  {
	    // The cast throws ClassCastException if the wrapped supplier yields anything other than a
	    // ProfileSettings.
	    return (ProfileSettings) supplier.get();
	  }

	// =================================================================================================  
}
