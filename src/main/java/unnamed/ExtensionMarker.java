/*
 * Marker interface that extends BaseMarker without adding members.
 */
package unnamed;

public interface ExtensionMarker extends BaseMarker {}
