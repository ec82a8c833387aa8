/*
 * Adapts an AndroidX SearchView to Algolia's SearchBoxView. Each text change and each submit is
 * forwarded first to the Algolia callbacks and then to a SearchHandler.
 */
package app.search2

import androidx.appcompat.widget.SearchView
import com.algolia.instantsearch.core.Callback
import com.algolia.instantsearch.core.searchbox.SearchBoxView

class SearchViewBinder(
        private val searchView: SearchView,
        private val handler: SearchHandler
) : SearchBoxView {

    interface SearchHandler {
        fun onQuerySubmitted(query: String)
        fun onQueryChanged(query: String)
    }

    override var onQueryChanged: Callback<String?>? = null
    override var onQuerySubmitted: Callback<String?>? = null

    init {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit as handled, so SearchView skips its own default
            // search action; a null query makes the !! throw after the Algolia callback has
            // already run.
            override fun onQueryTextSubmit(query: String?): Boolean {
                onQuerySubmitted?.invoke(query)
                handler.onQuerySubmitted(query!!)
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                onQueryChanged?.invoke(query)
                handler.onQueryChanged(query!!)
                return true
            }
        })
    }

    override fun setText(text: String?, submitQuery: Boolean) {
        searchView.setQuery(text, submitQuery)
    }
}
