/*
 * Passes each new paged list to the search screen's product adapter, treating its items as
 * AlgoliaProductModel through an unchecked generic cast.
 */
package app.search.algolia

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.gardemex.app.model.algoliasearch.AlgoliaProductModel
import com.gardemex.app.view.aloglia.AlgoliaSearchActivity

class AlgoliaResultsObserver<T>(private val activity: AlgoliaSearchActivity) : Observer<PagedList<T>> {

    override fun onChanged(pagedList: PagedList<T>) {
        activity.productAdapter.submitList(pagedList as PagedList<AlgoliaProductModel>)
    }
}
