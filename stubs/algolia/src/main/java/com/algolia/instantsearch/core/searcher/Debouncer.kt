// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-core, not on Maven Central): waits the given
// time after the last trigger before running a search.
package com.algolia.instantsearch.core.searcher

import android.os.Handler
import android.os.Looper

public class Debouncer(public val debounceTimeInMillis: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    public fun debounce(block: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        val runnable = Runnable { block() }
        pending = runnable
        if (debounceTimeInMillis <= 0L) handler.post(runnable) else handler.postDelayed(runnable, debounceTimeInMillis)
    }
}
