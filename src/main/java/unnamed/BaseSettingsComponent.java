/*
 * Declares an abstract subclass of Preconditions that adds no members of its own.
 */
package unnamed;

public abstract class BaseSettingsComponent extends Preconditions {
}
