/*
 * A context element that links each client to the element enclosing it through parent, forming a
 * chain that rejects nested updateData calls on the same client. Key lookup, removal and combining
 * are delegated to ContextHelper. Every element reports SettingKey.KEY, and fold applies the
 * operation once to this element.
 */
package unnamed;

public final class DataStoreContextElement implements ContextElement {
	public final DataStoreContextElement parent;
	public final Client dataStore;

	public DataStoreContextElement(DataStoreContextElement parent, Client dataStore) {
		this.parent = parent;
		this.dataStore = dataStore;
	}

	public final void updateData(Client client) {
		// Clients are compared by identity while walking up the chain. Only a match reaches the
		// error, and reaching the root without a match simply returns.
		if(this.dataStore != client) {
			DataStoreContextElement parent = this.parent;
			if(parent != null) {
				parent.updateData(client);
			}
			return;
		}
		ConnectivityViewHelper.throwIllegalStateMessage("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
	}

	@Override
	public final ShadowRenderer minusKey(ContextKey key) {
		return ContextHelper.minusKey(this, key);
	}

	@Override
	public final Object fold(Object initial, ContextOperation operation) {
		return operation.invoke(initial, this);
	}

	@Override
	public final ContextKey getKey() {
		return SettingKey.KEY;
	}

	@Override
	public final ShadowRenderer plus(ShadowRenderer context) {
		return ContextHelper.plus(this, context);
	}

	@Override
	public final ContextElement get(ContextKey key) {
		return ContextHelper.get(this, key);
	}
}
