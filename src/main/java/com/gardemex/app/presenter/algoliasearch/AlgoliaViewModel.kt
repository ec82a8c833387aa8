package com.gardemex.app.presenter.algoliasearch

import timber.log.Timber

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.filter.Filter
import com.algolia.search.model.multipleindex.IndexQuery
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import com.algolia.search.model.settings.Settings
import com.app.ui.search.facet.BrandFacetViewHolderFactory
import com.app.ui.search.facet.CategoryFacetViewHolder
import com.gardemex.app.model.algoliasearch.AlgoliaProductModel
import t.b.s.e
import t.b.s.f
import d.d.a.b.b.a.j
import t.b.s.c
import t.b.s.g
import d.d.a.b.e.h
import d.d.b.a.a
import d.d.b.a.b

/**
 * Builds a product search narrowed by the given category, brand and tag ids. Each id that is
 * empty, "0" or 0 adds no filter for it.
 */
class AlgoliaViewModel(categoryId: String, brandId: Int, tagId: String) : ViewModel() {
    private external fun algoliaAppIdFromJNI(): String
    private external fun algoliaApiKeyFromJNI(): String
    private external fun algoliaIndexFromJNI(): String

    private val searchClient: a
    private val searcher: b
    private val searchQuery: Query
    private val searchRequest: h
    private val indexQueries: List<IndexQuery>
    private val requestManager: d.d.a.a.a.b
    private val executionTracker: c
    private val categoryDataSource: f
    private val categorySortSource: d.d.a.b.b.a.h
    private val brandDataSource: f
    private val brandSortSource: d.d.a.b.b.a.h
    private val categoryDataSourceFactory: d.d.a.b.a.a.a.a
    private val brandDataSourceFactory: d.d.a.b.a.a.a.a
    private val productDataSourceFactory: d.d.a.b.a.b.b.a<AlgoliaProductModel>
    private val pagedListConfig: PagedList.Config
    private val pagedList: LiveData<PagedList<AlgoliaProductModel>>
    private val searchResultsSource: d.d.a.b.a.c.c<ResponseSearch>
    private val statusFacetGroup: d.d.a.b.b.b.a
    private val deletedAtFacetGroup: d.d.a.b.b.b.a
    private val statusFacet: Filter.Facet
    private val deletedAtFacet: Filter.Facet
    private val categoryIdFacetGroup: d.d.a.b.b.b.a
    private val categoryIdFacet: Filter.Facet
    private val brandIdFacetGroup: d.d.a.b.b.b.a
    private val brandIdFacet: Filter.Facet
    private val tagIdFacetGroup: d.d.a.b.b.b.a
    private val tagIdFacet: Filter.Facet

    init {
        val sortOrders = j.IsRefined
        val sortCountOrders = j.CountDescending

        val booleanOperator = d.d.a.a.d.a.c.Multiple

        val conjunctiveOperator = d.d.a.b.b.b.b.And

        val applicationID = ApplicationID(algoliaAppIdFromJNI())
        val apiKey = APIKey(algoliaApiKeyFromJNI())

        searchClient = d.d.b.a.a(
            applicationID,
            apiKey,
            t.a.a.a.e0.a.ALL
        )

        val indexName = IndexName(algoliaIndexFromJNI())

        searcher = d.d.b.a.b(searchClient.a, indexName)

        Settings().apply {
            this.hitsPerPage = 20
        }

        val query = Query()
        query.hitsPerPage = 30

        searchQuery = query

        searchRequest = h(searcher, query)

        indexQueries = listOf(
            IndexQuery(
                indexName = IndexName("index_name1")
            ),
            IndexQuery(
                indexName = IndexName("index_name2")
            )
        )

        requestManager = d.d.a.a.a.b()

        executionTracker = c()

        categoryDataSource = f(
            this.searchRequest,
            this.executionTracker,
            Attribute("main_category_en"),
            booleanOperator,
            groupID = d.d.a.b.b.b.a(
                "main_category_en",
                conjunctiveOperator
            )
        )

        categorySortSource = d.d.a.b.b.a.h(
            listOf(
                sortCountOrders,
                sortOrders
            ), 100
        )

        brandDataSource = f(
            this.searchRequest,
            this.executionTracker,
            Attribute("brand"),
            booleanOperator,
            groupID = d.d.a.b.b.b.a(
                "brand",
                conjunctiveOperator
            )
        )

        brandSortSource = d.d.a.b.b.a.h(
            listOf(
                sortCountOrders,
                sortOrders
            ), 100
        )

        categoryDataSourceFactory = d.d.a.b.a.a.a.a(CategoryFacetViewHolder.Factory)

        brandDataSourceFactory = d.d.a.b.a.a.a.a(BrandFacetViewHolderFactory)

        // The constructor arguments are positional, so this field order must match
        // AlgoliaProductModel's parameter order. Id is read with o() and every other field with
        // l().
        productDataSourceFactory = d.d.a.b.a.b.b.a(searchRequest) {
            Timber.tag("ALGOPRO").d("$it")
            AlgoliaProductModel(
                it.json.n("id").o(),
                it.json.n("name_en").l(),
                it.json.n("name_mm").l(),
                it.json.n("sku").l(),
                it.json.n("description_mm").l(),
                it.json.n("description_en").l(),
                it.json.n("regular_price").l(),
                it.json.n("discount_price").l(),
                it.json.n("image_origin_url").l(),
                it.json.n("image_medium_url").l(),
                it.json.n("currency").l(),
                it.json.n("brand").l(),
                it.json.n("discount_from").l(),
                it.json.n("discount_to").l(),
                it.json.n("status").l(),
                it.json.n("deleted_at").l(),
                it.json.n("promotion_image").l()
            )
        }

        // Pages hold 20 hits, and the first load asks for 60, which is three pages. With
        // placeholders off, the list size is only the hits loaded so far. The next page is
        // requested within 20 items of the end. A max size of Integer.MAX_VALUE means loaded pages
        // are never dropped.
        pagedListConfig = PagedList.Config.Builder()
            .setPageSize(20)
            .setInitialLoadSizeHint(60)
            .setEnablePlaceholders(false)
            .setPrefetchDistance(20)
            .setMaxSize(Integer.MAX_VALUE)
            .build()

        pagedList = LivePagedListBuilder(productDataSourceFactory, pagedListConfig).build()

        searchResultsSource =
            d.d.a.b.a.c.c(searchRequest, listOf<LiveData<PagedList<AlgoliaProductModel>>>(pagedList))

        statusFacetGroup =
            d.d.a.b.b.b.a("status", conjunctiveOperator)
        deletedAtFacetGroup =
            d.d.a.b.b.b.a("deleted_at_status", conjunctiveOperator)

        statusFacet = Filter.Facet(attribute = Attribute(raw = "status"), value = "show")
        // This value is the number 0, while status, category and tag compare against strings.
        // Brand is numeric too.
        deletedAtFacet = Filter.Facet(attribute = Attribute(raw = "deleted_at_status"), value = 0)

        Timber.tag("FUCKCREATED :: ").d("SHIT")

        System.loadLibrary("native-lib")

        // These two filters are added unconditionally. Every search, with or without the optional
        // filters below, returns only hits whose status is "show" and whose deleted_at_status is
        // 0.
        executionTracker.b.e(statusFacetGroup, statusFacet)
        executionTracker.b.e(deletedAtFacetGroup, deletedAtFacet)

        categoryIdFacetGroup =
            d.d.a.b.b.b.a("category_id", conjunctiveOperator)
        categoryIdFacet = Filter.Facet(attribute = Attribute(raw = "category_id"), value = categoryId)

        brandIdFacetGroup = d.d.a.b.b.b.a("brand_id", conjunctiveOperator)
        brandIdFacet = Filter.Facet(attribute = Attribute(raw = "brand_id"), value = brandId)

        tagIdFacetGroup =
            d.d.a.b.b.b.a("tag_id", conjunctiveOperator)
        tagIdFacet = Filter.Facet(attribute = Attribute(raw = "tag_id"), value = tagId)

        // An empty or "0" category id leaves the category filter off, so every category is
        // searched.
        if (categoryId.isNotEmpty() && categoryId != "0") {
            Timber.tag("CATID :: BRANDID :: ").d("$categoryId:: $brandId")
            executionTracker.b.e(categoryIdFacetGroup, categoryIdFacet)
        }

        // A brand id of 0 leaves the brand filter off. Any other value, including a negative one,
        // is applied.
        if (brandId != 0) {
            Timber.tag("CATID :: BRANDID GG:: ").d("$categoryId:: $brandId")
            executionTracker.b.e(brandIdFacetGroup, brandIdFacet)
        }

        // Only a tag id that parses as an Int adds a filter. Non-numeric text or a number beyond
        // the Int range throws, any exception in this block is swallowed, and the search runs with
        // no tag filter. The facet still carries the original string.
        if (tagId.isNotEmpty() && tagId != "0") {
            try {
                Timber.tag("CATID :: BRANDID :: ").d("$tagId:: $tagId")
                // Only filter by tag when the id is numeric
                tagId.toInt()
                executionTracker.b.e(tagIdFacetGroup, tagIdFacet)
            } catch (assertion: Exception) {
            }
        }

        for (indexQuery in indexQueries) {
            indexQuery.query.analytics = true
        }

        requestManager.b(this.searchResultsSource)

        requestManager.b(this.categoryDataSource)

        requestManager.b(this.brandDataSource)

        // Each connection has b() called on it and is then kept in requestManager.a, alongside the
        // sources registered above. onCleared calls requestManager.a() after the searcher's
        // pending operations are cancelled.
        val pagedListConnection = d.d.a.b.a.a.b.a(pagedList, executionTracker)
        pagedListConnection.b()
        requestManager.a.add(pagedListConnection)

        val filterConnection = g(
            this.searchRequest,
            this.executionTracker,
            d.d.a.a.c.b(0L)
        )
        filterConnection.b()
        requestManager.a.add(filterConnection)

        val categoryConnection = e(
            categoryDataSource.e,
            this.categoryDataSourceFactory,
            this.categorySortSource
        )
        categoryConnection.b()
        requestManager.a.add(categoryConnection)

        val brandConnection = e(
            brandDataSource.e,
            this.brandDataSourceFactory,
            this.brandSortSource
        )
        brandConnection.b()
        requestManager.a.add(brandConnection)
    }

    override fun onCleared() {
        // Cancel every pending search operation of the searcher
        val sequencer = this.searchRequest.a
        // getAndSet(null) empties each slot as it cancels it, so an operation is cancelled at most
        // once. Slots that are already null are skipped by the ?. call.
        for (index in 0 until sequencer.b) {
            sequencer.a.a[index].getAndSet(null)?.cancel()
        }
        this.requestManager.a()
    }
}
