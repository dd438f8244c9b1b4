/*
 * Callback that receives a local and a remote identifier for an available pair.
 */
package unnamed;

public interface OnPairAvailableListener {
    void onPairAvailable(String localId, String remoteId);
}
