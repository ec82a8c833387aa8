/*
 * Runs a product search screen. The launching intent supplies category, brand and tag ids, which
 * are used to build an AlgoliaViewModel through its factory. The view model's paged results fill a
 * three-column grid, and its category and brand sources fill two vertical lists. A
 * SearchViewBinder links the search box to the view model's search source and calls back into
 * onQuerySubmitted and onQueryChanged. Earlier queries kept in userSession fill a cursor-backed
 * suggestion dropdown. That dropdown is removed while a query is non-empty and restored when the
 * query is empty. Product taps are logged and open ProductDetailActivity. The search connection is
 * kept in a ConnectionHandler until onDestroy.
 */
package com.gardemex.app.view.aloglia

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.BaseColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.cursoradapter.widget.CursorAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.product.list.ProductAdapter
import com.gardemex.app.base.BaseActivity
import app.search.algolia.AlgoliaResultsObserver
import app.search.algolia.AlgoliaSuggestionListener
import app.search.algolia.AlgoliaViewModelFactory
import app.search2.SearchViewBinder
import com.algolia.instantsearch.core.connection.ConnectionHandler
import com.algolia.instantsearch.core.searchbox.connectView
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.algoliasearch.AlgoliaProductModel
import com.gardemex.app.presenter.algoliasearch.AlgoliaViewModel
import com.gardemex.app.view.productdetail.ProductDetailActivity
import app.util.Translator
import com.algolia.instantsearch.helper.android.list.autoScrollToStart
import com.bumptech.glide.Glide
import timber.log.Timber
import kotlinx.android.synthetic.main.activity_algolia_search.*
import unnamed.AlgoliaSearchClickListener

/**
 * The activity is both the product click listener and the search handler, so the adapter and the
 * binder report back to it directly.
 */
class AlgoliaSearchActivity : BaseActivity(), ProductAdapter.OnProductClickListener, SearchViewBinder.SearchHandler {

    /**
     * Assigned in onCreate before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AlgoliaViewModel

    /**
     * Built on first access, which happens in onCreate, so the adapter is not created before the
     * activity has a context.
     */
    val productAdapter: ProductAdapter by lazy { ProductAdapter(this, this) }

    /**
     * "0" stays the id whenever the intent lacks the extra; for brand and tag, an empty extra also
     * maps to "0".
     */
    var categoryId = "0"
    var brandId = "0"
    var tagId = "0"
    lateinit var autoCompleteTextView: AutoCompleteTextView

    /**
     * Holds the search connection made at the end of onCreate; onDestroy disconnects it.
     */
    private val subscriptions = ConnectionHandler()
    /**
     * Set in onCreate; onQuerySubmitted reattaches it, so that callback must not run before
     * onCreate finishes.
     */
    lateinit var cursorAdapter: SuggestionCursorAdapter
    /**
     * A non-empty query detaches the history suggestions and closes the dropdown so results stay
     * visible. An empty query puts the same adapter back.
     */
    override fun onQuerySubmitted(query: String) {
        Timber.tag("QUERYCHANGE :: ").d(query)
        if (query.isNotEmpty()) {
            svAlgolia.suggestionsAdapter = null
            autoCompleteTextView!!.dismissDropDown()
            Timber.tag("QUERYCHANGE :: ").d("EMPTYFALSE")
        } else {
            Timber.tag("QUERYCHANGE :: ").d("EMPTYTRUE")
            svAlgolia.suggestionsAdapter = cursorAdapter
            svAlgolia.suggestionsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only non-blank text is stored, trimmed: "  rose " is saved as "rose", while "   " is not
     * saved. Stored terms feed the suggestion cursor the next time onCreate runs. Clearing focus
     * closes the keyboard.
     */
    override fun onQueryChanged(query: String) {
        Timber.tag("QUERYSUBMIT :: ").d(query)
        if (svAlgolia.query.trim().length > 0) {
            userSession.addQuery(svAlgolia.query.trim().toString())
            svAlgolia.clearFocus()
        }
    }

    fun setPresenter(presenter: Any) {
    }

    /**
     * Logs the user id, product id and English name, then passes a ProductModel under
     * "productData" for the detail screen.
     */
    override fun onProductClick(product: AlgoliaProductModel) {
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        bundle.putString("product_id", product.id.toString())
        bundle.putString("product_name", product.nameEn)
        appEventsLogger.logEvent("Algolia Product Click Event", bundle)
        val intent = Intent(this, ProductDetailActivity::class.java)
        // Arguments are positional, so their order must match the ProductModel constructor. Only
        // the id, translated name, sku, regular price as text, currency, discount price and medium
        // image URL are filled; the rest are null or "".
        val productDetailModel = ProductModel(
            product.id,
            null,
            null,
            null,
            null,
            Translator.translate(product.nameEn),
            null,
            "",
            "",
            product.sku,
            product.regularPrice.toString(),
            "",
            null,
            product.currency,
            "",
            product.discountPrice,
            product.imageMediumUrl,
            null,
            "",
            "",
            null,
            null,
            "",
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )

        intent.putExtra("productData", productDetailModel)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_algolia_search)
        setSupportActionBar(toolbarAlgolia)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Algolia Activity", bundle)
        // The category id is used as given; unlike brand and tag, an empty value is not replaced
        // by "0".
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getStringExtra("categoryId")!!
            Timber.tag("categoryID:: ON ").d(intent.getStringExtra("categoryId"))
        } else {
            Timber.tag("categoryID:: OFF").d(intent.getStringExtra("categoryId"))
        }
        if (intent.hasExtra("brandId")) {
            brandId = if (intent.getStringExtra("brandId")!!.isEmpty()) {
                "0"
            } else {
                intent.getStringExtra("brandId")!!
            }
        }
        if (intent.hasExtra("tagId")) {
            tagId = if (intent.getStringExtra("tagId")!!.isEmpty()) {
                "0"
            } else {
                intent.getStringExtra("tagId")!!
            }
        }
        if (intent.hasExtra("searchQuery")) {
            if (intent.getStringExtra("searchQuery") == null) {
                throw NullPointerException()
            }
        }
        tvSearch.setOnClickListener(AlgoliaSearchClickListener(0, this))

        // Suggestions from earlier queries: the five most recent ones when there are more than five
        val matrixCursor = MatrixCursor(arrayOf<String>(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1))
        // Row ids start at 1. For example, three stored terms become rows 1, 2 and 3 in stored
        // order, and an empty history gives an empty cursor.
        var i = 1
        if (userSession.getQueryTerms().size > 5) {
            // Reversing and taking the first five gives rows with ids 1 to 5, taken from the end
            // of the stored list.
            val top5 = userSession.getQueryTerms().reversed()
            var i = 0
            while (i < 5) {
                matrixCursor.addRow(arrayOf((i + 1).toString(), top5[i]))
                i++
            }
        } else {
            for (t in userSession.getQueryTerms()) {
                matrixCursor.addRow(arrayOf(i.toString(), t))
                i++
            }
        }
        // The adapter and the suggestion listener share one cursor, so a clicked suggestion
        // position refers to the same row that was shown.
        cursorAdapter =
            SuggestionCursorAdapter(this, matrixCursor)
        svAlgolia.suggestionsAdapter = cursorAdapter
        cursorAdapter.notifyDataSetChanged()
        svAlgolia.setOnSuggestionListener(
            AlgoliaSuggestionListener(
                this,
                matrixCursor
            )
        )
        // Reaches the SearchView's inner text field through its appcompat id; closing the dropdown
        // keeps the history hidden when the screen opens.
        autoCompleteTextView = svAlgolia.findViewById(androidx.appcompat.R.id.search_src_text)
        autoCompleteTextView!!.setThreshold(0)
        autoCompleteTextView!!.dismissDropDown()
        fabProductFilter!!.setOnClickListener(AlgoliaSearchClickListener(1, this))
        // A brandId that is not a number falls back to brand 0
        try {
            viewModel = ViewModelProvider(this, AlgoliaViewModelFactory(categoryId, brandId.toInt(), tagId))
                .get(AlgoliaViewModel::class.java)
        } catch (e: Exception) {
            viewModel = ViewModelProvider(this, AlgoliaViewModelFactory(categoryId, 0, tagId))
                .get(AlgoliaViewModel::class.java)
        }

        // Every new page list from the view model is handed to AlgoliaResultsObserver along with
        // this activity.
        viewModel.pagedList.observe(this, AlgoliaResultsObserver(this))
        val adapter = productAdapter
        // With no item animator, items appear without change animations when results are replaced.
        rvAlgoliaProduct.setItemAnimator(null)
        rvAlgoliaProduct.setAdapter(adapter)
        rvAlgoliaProduct.setLayoutManager(StaggeredGridLayoutManager(3, RecyclerView.VERTICAL))
        // Returns the grid to the top when a new result set is inserted at the start of the
        // adapter.
        rvAlgoliaProduct.autoScrollToStart(adapter)
        // The view model's facet sources are used directly as adapters for the two side lists.
        facetList.adapter = viewModel.categoryDataSourceFactory
        facetList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        facetList.autoScrollToStart(viewModel.categoryDataSourceFactory)
        facetList1.adapter = viewModel.brandDataSourceFactory
        facetList1.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        facetList1.autoScrollToStart(viewModel.brandDataSourceFactory)
        rvAlgoliaProduct.setOnClickListener(AlgoliaSearchClickListener(2, this))
        // Passing this as the handler sends the binder's query events to onQuerySubmitted and
        // onQueryChanged; the binder is connected to the view model at the end of onCreate.
        val queryStringLoader = SearchViewBinder(svAlgolia, this)
        // Keeps the field expanded instead of showing only an icon, while clearFocus stops the
        // keyboard from opening on entry.
        svAlgolia.setIconifiedByDefault(false)
        svAlgolia.clearFocus()
        // Hides the search icon and removes its drawable, leaving only the text field visible.
        val magImage = svAlgolia.findViewById(androidx.appcompat.R.id.search_mag_icon) as ImageView
        magImage.visibility = View.GONE
        magImage.setImageDrawable(null)
        val searchTextView = svAlgolia.findViewById(androidx.appcompat.R.id.search_src_text) as TextView
        val searchEditText = searchTextView
        searchEditText.setTextColor(Color.BLACK)
        searchEditText.setHintTextColor(Color.parseColor("#A5D6A7"))
        searchEditText.hint = " Search"
        searchEditText.textSize = 14f
        // The connection is added to subscriptions so that onDestroy can break it.
        subscriptions += viewModel.searchResultsSource.connectView(queryStringLoader)
    }

    /**
     * Clears the in-memory image caches of both Fresco and Glide, ignoring any error. It then
     * disconnects the search connection before the superclass tears the activity down.
     */
    protected override fun onDestroy() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {
        }
        System.gc()
        subscriptions.disconnect()
        super.onDestroy()
    }

    /**
     * Flag 0 means the cursor is neither requeried nor observed automatically, so the rows stay
     * fixed as built in onCreate.
     */
    class SuggestionCursorAdapter(context: Context?, c: Cursor?) :
        CursorAdapter(context, c, 0) {
        // The newView method is used to inflate a new view and return it,
        // you don't bind any data to the view at this point.
        override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
            return LayoutInflater.from(context)
                .inflate(R.layout.item_algolia_suggestion, parent, false)
        }

        // The bindView method is used to bind all data to a given view
        // such as setting the text on a TextView.
        override fun bindView(view: View?, context: Context?, cursor: Cursor?) {
            // The root of item_algolia_suggestion must be a TextView, or this cast throws
            // ClassCastException.
            val body = view as TextView

            // "suggest_text_1" is the value of SearchManager.SUGGEST_COLUMN_TEXT_1, the column
            // name used when the cursor was built.
            body.text = cursor!!.getString(cursor.getColumnIndex("suggest_text_1"))

            // Below API 21 the vector icon is loaded through VectorDrawableCompat; newer versions
            // load it through resources.
            val drawable: Drawable?
            drawable = if (Build.VERSION.SDK_INT < 21) {
                VectorDrawableCompat.create(context!!.resources, R.drawable.ic_search, context.theme)
            } else {
                context!!.resources.getDrawable(R.drawable.ic_search, context.theme)
            }
            // The subject is the constant 1, so the search icon is always drawn at the right end
            // of the text.
            when (1) {
                1 -> body.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                2 -> body.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                3 -> body.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                else -> body.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
        }

        /**
         * Reports the row count of the adapter's current cursor; the cursor built in onCreate
         * holds at most five rows.
         */
        override fun getCount(): Int {
            return mCursor.count
        }
    }
}
