/*
 * Builds an AlgoliaViewModel for ViewModelProvider from the query, page size and filter held by
 * the factory. A request for any other ViewModel type throws IllegalArgumentException.
 */
package app.search.algolia

import timber.log.Timber
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardemex.app.presenter.algoliasearch.AlgoliaViewModel

class AlgoliaViewModelFactory(private val query: String, private val pageSize: Int, private val filter: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T
    {
        Timber.tag("FUCKINGALGO :: ").d("$query :: $pageSize")

        // isAssignableFrom also accepts any supertype of AlgoliaViewModel, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(AlgoliaViewModel::class.java))
            return AlgoliaViewModel(query, pageSize, filter) as T
        else
            throw IllegalArgumentException("Unknown ViewModel class")
    }
}
