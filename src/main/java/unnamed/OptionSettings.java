/*
 * Mutable holder of one option's text fields and level; level starts at 1 and every string starts
 * null.
 */
package unnamed;

public final class OptionSettings {

	public String name;
	
	public byte level = 1;
	
	public String value;

	public String hint;

	public String summary;

	public String detail;
	
	public OptionSettings()
	{
		super();
		this.name = null;
		this.level = 1;
		this.value = null;
		this.hint = null;
		this.summary = null;
		this.detail = null;
	}
	
}
