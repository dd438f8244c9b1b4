/*
 * Abstract HelperBase subclass that adds no members of its own.
 */
package unnamed;

public abstract class BaseActivityHelper extends HelperBase {}
