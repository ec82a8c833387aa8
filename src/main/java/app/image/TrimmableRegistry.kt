/*
 * Keeps a list of Fresco memory trimmables that register and unregister themselves, and lets app
 * code push a trim type to all of them through trimAll. All three methods synchronize on the
 * registry instance, so registering or unregistering waits until a running trim finishes.
 */
package app.image

import timber.log.Timber

import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry
import java.util.LinkedList

class TrimmableRegistry : MemoryTrimmableRegistry {
    /**
     * A LinkedList keeps registration order, which is the order trimAll walks.
     */
    val trimmables = LinkedList<MemoryTrimmable>()
    @Synchronized
    public fun trimAll(trimType : MemoryTrimType) {
        // Runs on the caller's thread while holding the lock; each entry is logged and then
        // trimmed with the same type.
        for (trimmable in trimmables.iterator()) {
            Timber.tag("MEMEVENT TRIM :: ").d(trimmable.toString())
            trimmable.trim(trimType);
        }
    }

    @Synchronized
    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable?) {
        Timber.tag("MEMEVENT :: ").d(trimmable.toString())
        // Stored as given, without a null check
        @Suppress("UNCHECKED_CAST")
        (trimmables as MutableCollection<MemoryTrimmable?>).add(trimmable);
    }

    @Synchronized
    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable?) {

        Timber.tag("MEMEVENT UNREGISTER :: ").d(trimmable.toString())
        // Removes only the first equal entry, so a trimmable registered twice stays in the list
        // once.
        trimmables.remove(trimmable);
    }
}
