/*
 * Passes search counts, a result string or an error to the view.
 */
package app.callback

interface SearchView2 {
    fun showSearchCount(cache_entry_count: Int)
    fun showSearchPage(available_count: Int)
    fun showSearchResult(result: String)
    fun showSearchError(error: String)
}
