package unnamed;

import java.io.Serializable;

/**
 * Caches the first result of delegate.get(), null included, and returns it on every later call.
 */
public final class MemoizingSupplier implements Provider, Serializable 
{
	   public final Provider delegate;
	   /**
	    * Both fields are transient, so a deserialized copy calls the delegate again; the delegate
	    * itself is serialized and must be Serializable.
	    */
	   public transient volatile boolean initialized;
	   // "value" does not need to be volatile; visibility piggy-backs
	   // on volatile read of "initialized".
	   public transient Object value;

	   public MemoizingSupplier(Provider delegate) 
	   {
		      this.delegate = delegate;
	   }

	   @Override
	   public Object get() 
	   {
		      // A 2-field variant of Double Checked Locking.
		      if (!initialized) 
		      {
		        synchronized (this) 
		        {
		          if (!initialized) 
		          {
		            Object t = delegate.get();
		            value = t;
		            // Set after value, so a reader that sees true also sees the value.
		            initialized = true;
		            return t;
		          }
		        }
		      }
		      return value;
	   }

	   @Override
	   public String toString() 
	   {
		      return "Suppliers.memoize("
		          + (initialized ? "<supplier that returned " + value + ">" : delegate)
		          + ")";
	   }
}
