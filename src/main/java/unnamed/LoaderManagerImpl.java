/*
 * A loader manager bound to one host. Its constructor looks up a NoOpFactory entry through an
 * IngredientStore over the given store, and toString describes the manager and the host by
 * identity hash.
 */
package unnamed;

public final class LoaderManagerImpl extends LoaderManagerBase {
    public final LoaderHost host;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        String clsSimpleName = host.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the full name is used instead, cut after
        // its last dot. A result looks like LoaderManager{1a2b in Host{3c4d}}.
        if (clsSimpleName.length() <= 0) {
            clsSimpleName = host.getClass().getName();
            int end = clsSimpleName.lastIndexOf('.');
            if (end > 0) {
                clsSimpleName = clsSimpleName.substring(end + 1);
            }
        }
        sb.append(clsSimpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(host)));
        sb.append("}}");
        return sb.toString();
    }

    public LoaderManagerImpl(LoaderHost host, ModelStore store) {
        this.host = host;
        IngredientStore ingredientStore = new IngredientStore(store, NoOpFactory.FACTORY);
        NoOpFactory noOpFactory = (NoOpFactory) ingredientStore.getViewModelKey(NoOpFactory.class);
    }
}
