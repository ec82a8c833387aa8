/*
 * Reports list paging: the current page, a count, a filter result with its two counts, and a
 * changed range.
 */
package app.callback

interface ProductListView {
    fun showPage(page: Int)
    fun showCount(count: Int)
    fun showFilterResult(result: String, availableCount: Int, cacheEntryCount: Int)
    fun updateRange(from: Int, to: Int)
}
