/*
 * Builds the first VersionedData: reads current data through the client, runs each queued
 * initializer task against a shared InitializerScope, clears the queue, flags completion under the
 * lock, then pairs the data with its hash and the tracker's current version.
 */
package unnamed

class SuspendResultLambda(val client: Client, val holder: BufferHolder) : suspend () -> VersionedData {
    override suspend fun invoke(): VersionedData {
        val updateLock = SimpleMutex()
        val initializationComplete = BooleanHolder()
        val currentData = ObjectHolder()
        currentData.value = client.readDataOrRecover(true).value
        val scope = InitializerScope(updateLock, initializationComplete, currentData, client)
        val tasks = holder.tasks
        if (tasks != null) {
            for (task in tasks) {
                task(scope)
            }
        }
        // Cleared only after all tasks finish, so a throwing task leaves the queue in place.
        holder.tasks = null
        // Marks initialization as complete while holding the update lock.
        updateLock.lock()
        try {
            initializationComplete.value = true
        } finally {
            updateLock.unlock(null)
        }
        val data: Any? = currentData.value
        // Null data hashes to 0.
        val dataHash: Int = if (data != null) data.hashCode() else 0
        return VersionedData(data, dataHash, client.versionTracker().currentVersion())
    }
}
