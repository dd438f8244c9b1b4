/*
 * A message with a name, a count and two flags, where presenceBits records which fields are set: 1
 * for name, 2 for enabled, 4 for active, 8 for count. The static block registers the shared
 * default instance with xg2 when the class loads. k returns, by method number, that default, a new
 * instance, a builder, an ni2 built from the default, or the byte 1.
 */
package unnamed;

public final class ResultMessage extends xg2 {
	public static void setName(ResultMessage message, String value) {
		// getClass() throws NullPointerException on null, so a null name is rejected before the
		// presence bit or the field changes.
		value.getClass();
		message.presenceBits |= 1;
		message.name = value;
	}

	private static final ResultMessage DEFAULT_INSTANCE = new ResultMessage();

	static {
		xg2.g(ResultMessage.class, DEFAULT_INSTANCE);
	}

	private int count;
	private boolean enabled;
	private boolean active;
	private String name;
	private int presenceBits;

	public ResultMessage() {
		// The name starts empty, never null.
		this.name = "";
	}

	@Override
	public final Object k(int method) {
		// Cases are chosen by method - 1: method 1 gives the byte 1, 4 a fresh instance, 6 the
		// default, and an unmatched one such as 2 gives null.
		int index = method - 1;
		if (index != 0) {
			if (index != 2) {
				if (index != 3) {
					if (index != 4) {
						return index != 5 ? null : ResultMessage.DEFAULT_INSTANCE;
					} else {
						return new ResultMessageBuilder(ResultMessage.DEFAULT_INSTANCE);
					}
				} else {
					return new ResultMessage();
				}
			} else {
				Object[] objects = new Object[]{"", "", "", "", ""};
				ResultMessage defaultInstance = ResultMessage.DEFAULT_INSTANCE;
				return new ni2(defaultInstance, "", objects);
			}
		} else {
			return (byte)1;
		}
	}

	public final int getCount() {
		return this.count;
	}

	public final String getName() {
		return this.name;
	}

	public final boolean getEnabled() {
		return this.enabled;
	}

	public final boolean getActive() {
		return this.active;
	}

	public final boolean hasEnabled() {
		return (this.presenceBits & 2) != 0;
	}

	public final boolean hasActive() {
		return (this.presenceBits & 4) != 0;
	}

	public final boolean hasCount() {
		return (this.presenceBits & 8) != 0;
	}
}
