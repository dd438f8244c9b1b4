/*
 * Lookup contract that reports whether a class is registered and finds its ClassBinding.
 */
package unnamed;

public interface ClassLookup {
    public boolean isRegistered(Class kclass);

    public ClassBinding findType(Class cls);
}
