/*
 * Subclass of ConfigBase that adds nothing and only passes the ComponentContext to the base
 * constructor.
 */
package unnamed;

public final class ModelWrapper extends ConfigBase
{
	// =================================================================================================
	
	
	public ModelWrapper(ComponentContext c)
	{
		super(c);
	}
	
	// =================================================================================================
}
