/*
 * Marker interface that extends Taggable without adding any members.
 */
package unnamed;

public interface Tagged extends Taggable
{
}
