/*
 * Builds a paged product search over one index, with brand and category facet lists, for a single
 * screen. The constructor gets the app id, key and index name from native functions and builds a
 * client whose requests may be sent to another host. It then makes one searcher and one
 * FilterState, which the search box, the two facet lists and the paged product list all share.
 * Changing the query, selecting a facet or changing a filter therefore runs the search again and
 * refreshes both the pages and the facet counts. Every connector and connection is kept in one
 * ConnectionHandler, and onCleared releases them after the searcher's pending work is cancelled.
 */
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
import app.product.list.FacetAdapterFactory
import app.product.list.FacetViewHolder
import com.algolia.instantsearch.core.connection.ConnectionHandler
import com.algolia.instantsearch.core.searcher.Debouncer
import com.algolia.instantsearch.core.selectable.list.SelectionMode
import com.algolia.instantsearch.helper.android.filter.facet.FacetListAdapter
import com.algolia.instantsearch.helper.android.filter.state.connectPagedList
import com.algolia.instantsearch.helper.android.searchbox.SearchBoxConnectorPagedList
import com.algolia.instantsearch.helper.android.searcher.SearcherSingleIndexDataSource
import com.algolia.instantsearch.helper.filter.facet.FacetListConnector
import com.algolia.instantsearch.helper.filter.facet.FacetListPresenterImpl
import com.algolia.instantsearch.helper.filter.facet.FacetSortCriterion
import com.algolia.instantsearch.helper.filter.state.FilterGroupID
import com.algolia.instantsearch.helper.filter.state.FilterOperator
import com.algolia.instantsearch.helper.filter.state.FilterState
import com.algolia.instantsearch.helper.searcher.SearcherSingleIndex
import com.algolia.instantsearch.helper.searcher.connectFilterState
import com.algolia.search.client.ClientSearch
import com.algolia.search.configuration.ConfigurationSearch
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.Url
import com.algolia.search.client.Index
import com.algolia.search.logging.LogLevel
import com.gardemex.app.model.algoliasearch.AlgoliaProductModel
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

/**
 * The three constructor arguments become optional filters at the end of init. An empty or "0"
 * category or tag, or a brand of 0, adds no filter.
 */
class AlgoliaViewModel(categoryId: String, brandId: Int, tagId: String) : ViewModel() {
    /**
     * These native functions supply the application id, the API key and the index name used below.
     * Their values are only ever wrapped in typed ids and are never read here.
     */
    private external fun algoliaAppIdFromJNI(): String
    private external fun algoliaApiKeyFromJNI(): String
    private external fun algoliaIndexFromJNI(): String

    private val searchClient: ClientSearch
    private val searcher: Index
    private val searchQuery: Query
    private val searchRequest: SearcherSingleIndex
    private val indexQueries: List<IndexQuery>
    private val requestManager: ConnectionHandler
    /**
     * This single filter state is shared by both facet connectors, the paged list and the
     * searcher, so a filter added anywhere narrows every result.
     */
    private val executionTracker: FilterState
    private val categoryDataSource: FacetListConnector
    private val categorySortSource: FacetListPresenterImpl
    private val brandDataSource: FacetListConnector
    private val brandSortSource: FacetListPresenterImpl
    val categoryDataSourceFactory: FacetListAdapter
    val brandDataSourceFactory: FacetListAdapter
    private val productDataSourceFactory: SearcherSingleIndexDataSource.Factory<AlgoliaProductModel>
    private val pagedListConfig: PagedList.Config
    val pagedList: LiveData<PagedList<AlgoliaProductModel>>
    val searchResultsSource: SearchBoxConnectorPagedList<ResponseSearch>
    private val statusFacetGroup: FilterGroupID
    private val deletedAtFacetGroup: FilterGroupID
    private val statusFacet: Filter.Facet
    private val deletedAtFacet: Filter.Facet
    private val categoryIdFacetGroup: FilterGroupID
    private val categoryIdFacet: Filter.Facet
    private val brandIdFacetGroup: FilterGroupID
    private val brandIdFacet: Filter.Facet
    private val tagIdFacetGroup: FilterGroupID
    private val tagIdFacet: Filter.Facet

    init {
        // Facet lists are sorted by these two criteria, applied as listed below: count descending
        // first, then refined values.
        val sortOrders = FacetSortCriterion.IsRefined
        val sortCountOrders = FacetSortCriterion.CountDescending

        val booleanOperator = SelectionMode.Multiple

        val conjunctiveOperator = FilterOperator.And

        val applicationID = ApplicationID(algoliaAppIdFromJNI())
        val apiKey = APIKey(algoliaApiKeyFromJNI())

        // The search service's own hosts, unless the setting gardemex.algoliaHost (or GARDEMEX_ALGOLIAHOST) names
        // another one, such as the stand-in server on this machine.
        val host = (System.getProperty("gardemex.algoliaHost") ?: System.getenv("GARDEMEX_ALGOLIAHOST"))?.let { Url(it) }
        // Every request and response is logged at the full level. The optional host plugin is
        // installed only when a host is configured.
        searchClient = ClientSearch(ConfigurationSearch(applicationID, apiKey, logLevel = LogLevel.All, httpClientConfig = {
            if (host != null) install("searchHost") {
                // Runs before each request is sent and replaces only the scheme, host and port.
                // Path, query string and headers stay as the client built them.
                requestPipeline.intercept(HttpRequestPipeline.Before) {
                    context.url.protocol = host.protocol
                    context.url.host = host.host
                    context.url.port = host.port
                }
            }
        }))

        val indexName = IndexName(algoliaIndexFromJNI())

        searcher = searchClient.initIndex(indexName)

        Settings().apply {
            this.hitsPerPage = 20
        }

        val query = Query()
        // Each search asks the server for 30 hits per page.
        query.hitsPerPage = 30

        searchQuery = query

        // The product list, the search box and both facet connectors all use this one searcher, so
        // a single response feeds each of them.
        searchRequest = SearcherSingleIndex(searcher, query)

        indexQueries = listOf(
            IndexQuery(
                indexName = IndexName("index_name1")
            ),
            IndexQuery(
                indexName = IndexName("index_name2")
            )
        )

        requestManager = ConnectionHandler()

        executionTracker = FilterState()

        // Multiple values of main_category_en can be selected. They go into one And group, so a
        // hit must match every selected category.
        categoryDataSource = FacetListConnector(
            this.searchRequest,
            this.executionTracker,
            Attribute("main_category_en"),
            booleanOperator,
            groupID = FilterGroupID(
                "main_category_en",
                conjunctiveOperator
            )
        )

        // The category values are sorted by count descending, then by whether they are refined,
        // and the list is capped at 100 entries.
        categorySortSource = FacetListPresenterImpl(
            listOf(
                sortCountOrders,
                sortOrders
            ), 100
        )

        brandDataSource = FacetListConnector(
            this.searchRequest,
            this.executionTracker,
            Attribute("brand"),
            booleanOperator,
            groupID = FilterGroupID(
                "brand",
                conjunctiveOperator
            )
        )

        brandSortSource = FacetListPresenterImpl(
            listOf(
                sortCountOrders,
                sortOrders
            ), 100
        )

        // These adapters are public so the screen can attach them to its lists. They receive facet
        // items through connectView at the end of init.
        categoryDataSourceFactory = FacetListAdapter(FacetViewHolder.FacetViewHolderFactory)

        brandDataSourceFactory = FacetListAdapter(FacetAdapterFactory)

        // The constructor arguments are positional, so this field order must match
        // AlgoliaProductModel's parameter order. Id is read as an Int and every other field as
        // text (null when absent).
        productDataSourceFactory = SearcherSingleIndexDataSource.Factory(searchRequest) {
            // Logs every raw hit as it is turned into a model.
            Timber.tag("ALGOPRO").d("$it")
            // getValue throws if a hit has no id, and int throws if the id is not an integer.
            // Either way that page fails to load, instead of the hit being skipped.
            AlgoliaProductModel(
                it.json.getValue("id").jsonPrimitive.int,
                it.json["name_en"]?.jsonPrimitive?.contentOrNull,
                it.json["name_mm"]?.jsonPrimitive?.contentOrNull,
                it.json["sku"]?.jsonPrimitive?.contentOrNull,
                it.json["description_mm"]?.jsonPrimitive?.contentOrNull,
                it.json["description_en"]?.jsonPrimitive?.contentOrNull,
                it.json["regular_price"]?.jsonPrimitive?.contentOrNull,
                it.json["discount_price"]?.jsonPrimitive?.contentOrNull,
                it.json["image_origin_url"]?.jsonPrimitive?.contentOrNull,
                it.json["image_medium_url"]?.jsonPrimitive?.contentOrNull,
                it.json["currency"]?.jsonPrimitive?.contentOrNull,
                it.json["brand"]?.jsonPrimitive?.contentOrNull,
                it.json["discount_from"]?.jsonPrimitive?.contentOrNull,
                it.json["discount_to"]?.jsonPrimitive?.contentOrNull,
                it.json["status"]?.jsonPrimitive?.contentOrNull,
                it.json["deleted_at"]?.jsonPrimitive?.contentOrNull,
                it.json["promotion_image"]?.jsonPrimitive?.contentOrNull
            )
        }

        // Pages hold 20 items, and the first load asks for 60, which is three pages. With no
        // placeholders the list grows only as pages arrive. A new page is requested when the user
        // is within 20 items of the end.
        pagedListConfig = PagedList.Config.Builder()
            .setPageSize(20)
            .setInitialLoadSizeHint(60)
            .setEnablePlaceholders(false)
            .setPrefetchDistance(20)
            .setMaxSize(Integer.MAX_VALUE)
            .build()

        // The LiveData makes a new data source from the factory each time the list is invalidated,
        // for example after a query or filter change.
        pagedList = LivePagedListBuilder(productDataSourceFactory, pagedListConfig).build()

        // Sending a query through this connector runs a search on the shared searcher and
        // invalidates the listed paged list, so it reloads from the first page.
        searchResultsSource =
            SearchBoxConnectorPagedList(searchRequest, listOf<LiveData<PagedList<AlgoliaProductModel>>>(pagedList))

        // The status and deleted_at_status filters are added without any condition. Only hits with
        // status "show" and deleted_at_status 0 ever appear.
        statusFacetGroup =
            FilterGroupID("status", conjunctiveOperator)
        deletedAtFacetGroup =
            FilterGroupID("deleted_at_status", conjunctiveOperator)

        statusFacet = Filter.Facet(attribute = Attribute(raw = "status"), value = "show")
        // The value is numeric 0, so the filter compares a number, not the text "0".
        deletedAtFacet = Filter.Facet(attribute = Attribute(raw = "deleted_at_status"), value = 0)

        Timber.tag("FUCKCREATED :: ").d("SHIT")

        System.loadLibrary("native-lib")

        // notify changes the state inside the block and then tells its listeners. These filters
        // are in place before the filter connection below is made.
        executionTracker.notify { add(statusFacetGroup, statusFacet) }
        executionTracker.notify { add(deletedAtFacetGroup, deletedAtFacet) }

        categoryIdFacetGroup =
            FilterGroupID("category_id", conjunctiveOperator)
        categoryIdFacet = Filter.Facet(attribute = Attribute(raw = "category_id"), value = categoryId)

        brandIdFacetGroup = FilterGroupID("brand_id", conjunctiveOperator)
        brandIdFacet = Filter.Facet(attribute = Attribute(raw = "brand_id"), value = brandId)

        tagIdFacetGroup =
            FilterGroupID("tag_id", conjunctiveOperator)
        tagIdFacet = Filter.Facet(attribute = Attribute(raw = "tag_id"), value = tagId)

        // For example, categoryId "" or "0" adds no category filter, while "15" requires
        // category_id 15.
        if (categoryId.isNotEmpty() && categoryId != "0") {
            Timber.tag("CATID :: BRANDID :: ").d("$categoryId:: $brandId")
            executionTracker.notify { add(categoryIdFacetGroup, categoryIdFacet) }
        }

        // A brandId of 0 means no brand filter. Any other value, negative included, is required to
        // match.
        if (brandId != 0) {
            Timber.tag("CATID :: BRANDID GG:: ").d("$categoryId:: $brandId")
            executionTracker.notify { add(brandIdFacetGroup, brandIdFacet) }
        }

        // For example, tagId "12" parses and the filter is added. "abc" throws during parsing, the
        // exception is swallowed, and the search runs without a tag filter.
        if (tagId.isNotEmpty() && tagId != "0") {
            try {
                Timber.tag("CATID :: BRANDID :: ").d("$tagId:: $tagId")
                // Only filter by tag when the id is numeric
                tagId.toInt()
                executionTracker.notify { add(tagIdFacetGroup, tagIdFacet) }
            } catch (assertion: Exception) {
            }
        }

        // Analytics is switched on for each query in indexQueries. Only searchQuery is given to
        // the searcher.
        for (indexQuery in indexQueries) {
            indexQuery.query.analytics = true
        }

        // The connectors are kept in requestManager so that onCleared can disconnect them together
        // with the connections below.
        requestManager += this.searchResultsSource

        requestManager += this.categoryDataSource

        requestManager += this.brandDataSource

        // Each connection is connected and then kept in requestManager, alongside the
        // sources registered above. onCleared disconnects them all after the searcher's
        // pending operations are cancelled.
        val pagedListConnection = executionTracker.connectPagedList(pagedList)
        pagedListConnection.connect()
        requestManager += pagedListConnection

        // A zero-delay debouncer runs a new search right after each filter change, without waiting
        // for more changes.
        val filterConnection = this.searchRequest.connectFilterState(
            this.executionTracker,
            Debouncer(0L)
        )
        filterConnection.connect()
        requestManager += filterConnection

        // Binds the category facet view model to its adapter and sort presenter, so facet results
        // from each search appear in the list.
        val categoryConnection = categoryDataSource.viewModel.connectView(
            this.categoryDataSourceFactory,
            this.categorySortSource
        )
        categoryConnection.connect()
        requestManager += categoryConnection

        val brandConnection = brandDataSource.viewModel.connectView(
            this.brandDataSourceFactory,
            this.brandSortSource
        )
        brandConnection.connect()
        requestManager += brandConnection
    }

    /**
     * Called once when the owning screen is gone for good. Cancelling first stops late responses
     * from reaching views that are being disconnected.
     */
    override fun onCleared() {
        // Cancel every pending search operation of the searcher
        this.searchRequest.cancel()
        this.requestManager.disconnect()
    }
}
