package app.search2

import androidx.appcompat.widget.SearchView
import app.search.SearchQueryBinder

/**
 * Sends each query event first to the optional listener set here, then to the handler.
 */
class SearchViewBinder(
        private val searchView: SearchView,
        private val handler: SearchHandler
) : SearchQueryBinder {

    interface SearchHandler {
        fun onQuerySubmitted(query: String)
        fun onQueryChanged(query: String)
    }

    private var changeListener: ((String?) -> Unit)? = null
    private var submitListener: ((String?) -> Unit)? = null

    init {
        searchView.setOnQueryTextListener(object : SearchView.l {
            override fun a(query: String?): Boolean {
                submitListener?.invoke(query)
                // A null query throws here, after the optional listener has already received it.
                handler.onQuerySubmitted(query!!)
                // Returning true marks the event as handled.
                return true
            }

            override fun b(query: String?): Boolean {
                changeListener?.invoke(query)
                // A null query throws here too, after the change listener has run.
                handler.onQueryChanged(query!!)
                return true
            }
        })
    }

    override fun setChangeListener(listener: ((String?) -> Unit)?) {
        changeListener = listener
    }

    override fun setQuery(input: String, boolean: Boolean) {
        searchView.setQuery(input, boolean)
    }

    override fun setSubmitListener(listener: ((String?) -> Unit)?) {
        submitListener = listener
    }
}
