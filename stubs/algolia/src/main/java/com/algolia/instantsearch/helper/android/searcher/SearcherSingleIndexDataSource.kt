// Stand-in for Algolia InstantSearch Android (com.algolia:instantsearch-android, not on Maven Central): pages of
// search hits for the Paging library, each hit turned into an item by the given transformer. A failed search
// loads no page and goes to the searcher's error listeners.
package com.algolia.instantsearch.helper.android.searcher

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.algolia.instantsearch.helper.searcher.SearcherSingleIndex
import com.algolia.search.model.response.ResponseSearch

public class SearcherSingleIndexDataSource<T>(
    private val searcher: SearcherSingleIndex,
    private val transformer: (ResponseSearch.Hit) -> T
) : PageKeyedDataSource<Int, T>() {

    public class Factory<T>(
        private val searcher: SearcherSingleIndex,
        private val transformer: (ResponseSearch.Hit) -> T
    ) : DataSource.Factory<Int, T>() {
        override fun create(): DataSource<Int, T> = SearcherSingleIndexDataSource(searcher, transformer)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
        try {
            val response = searcher.search(page = 0, hitsPerPage = searcher.query.hitsPerPage ?: params.requestedLoadSize)
            val next = if ((response.nbPagesOrNull ?: 0) > 1) 1 else null
            callback.onResult(response.hits.map(transformer), null, next)
        } catch (e: Exception) {
            searcher.reportError(e)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        try {
            val hitsPerPage = searcher.query.hitsPerPage ?: params.requestedLoadSize
            val response = searcher.search(page = params.key, hitsPerPage = hitsPerPage)
            val next = if (params.key + 1 < (response.nbPagesOrNull ?: 0)) params.key + 1 else null
            callback.onResult(response.hits.map(transformer), next)
        } catch (e: Exception) {
            searcher.reportError(e)
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
    }
}
