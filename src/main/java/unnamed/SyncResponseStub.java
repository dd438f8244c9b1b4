/*
 * Declares a final subclass of SyncResponseBase that adds no members of its own.
 */
package unnamed;

public final class SyncResponseStub extends SyncResponseBase {}
