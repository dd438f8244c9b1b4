/*
 * Kind 0 initializes the Client and yields Unit; other kinds return the data store's first
 * snapshot as a map, or EmptyValue.INSTANCE when there is none. The argument is ignored.
 */
package unnamed

class SuspendTaskLambda(val source: Any?, val kind: Byte) : suspend (Any?) -> Any? {
    override suspend fun invoke(arg: Any?): Any? {
        return if (kind.toInt() == 0) {
            (source as Client).initialize()
            Unit
        } else {
            val data = (source as ResponseSource).dataStore.data
            val snapshot = data.firstOrNull()
            if (snapshot != null) snapshot.asMap() else EmptyValue.INSTANCE
        }
    }
}
