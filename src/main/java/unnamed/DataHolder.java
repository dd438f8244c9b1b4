/*
 * Holds one mutable config reference of type zy1, with no behavior.
 */
package unnamed;

public final class DataHolder {
    public zy1 config;

}
