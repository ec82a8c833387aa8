/*
 * Builds the search screen: it sets up the toolbar and six lists with their adapters, then routes
 * text, key and click events through listener objects that are given this activity. Once
 * everything is wired, it asks a lazily built presenter for the initial data. The presenter also
 * holds this activity as its SearchListener. Each show method replaces one adapter's list in place
 * and shows or hides that section. The open methods start ProductListActivity with string extras
 * passed through normalizeText.
 */
package com.gardemex.app.view.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.adapter2.ProductAdapter
import app.adapter2.SearchBrandAdapter
import app.adapter2.SearchSuggestionAdapter
import app.adapter2.SearchTagAdapter
import app.callback.ProfileActionView
import app.callback.SearchListener
import app.data.search.BrandSearchResult
import app.data.search.ProductSearchResult
import app.search.presenter.SearchPresenter
import com.gardemex.app.base.BaseActivity
import app.search.SearchKeyListener
import app.search.SearchTextWatcher
import app.util.Translator
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.search.AllSearchProductBrandModel
import com.gardemex.app.model.search.ProductBrandModel
import com.gardemex.app.view.productlist.ProductListActivity
import kotlinx.android.synthetic.main.activity_search.*
import unnamed.SearchClickListener
import java.util.Timer

class SearchActivity : BaseActivity(), SearchListener {

    /**
     * One adapter backs both rvSearchHistory and rvSearchRecommended, so the two lists always show
     * the same items, which showBrands fills from the recommended product list.
     */
    private val historyAdapter by lazy { SearchTagAdapter(this) }
    private val brandAdapter by lazy { SearchBrandAdapter(this) }
    private val relatedBrandAdapter by lazy { SearchBrandAdapter(this) }
    private val suggestionAdapter by lazy { SearchSuggestionAdapter(this) }
    private val resultAdapter by lazy { ProductAdapter(this) }

    /**
     * Typed as ProfileActionView, built with this activity as its listener; being lazy, it is
     * first created by the showProfileForm call at the end of onCreate.
     */
    val searchPresenter: ProfileActionView by lazy {
        SearchPresenter(application, this)
    }

    var searchTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        setSupportActionBar(toolbarSearch)
        // The non-null assertions hold only because setSupportActionBar ran on the line before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        // Lays tags out in two horizontal rows that scroll sideways.
        rvSearchHistory.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        rvSearchHistory.adapter = historyAdapter

        rvSearchRecommended.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        rvSearchRecommended.adapter = historyAdapter

        rvSearchBrandList.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        rvSearchBrandList.adapter = brandAdapter

        rvSearchBrandList1.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        rvSearchBrandList1.adapter = relatedBrandAdapter

        rvSearchSuggestion.run {
            layoutManager = LinearLayoutManager(applicationContext)
            addItemDecoration(DividerItemDecoration(applicationContext, LinearLayoutManager.VERTICAL))
            adapter = suggestionAdapter
        }

        rvSearchResultProductList.run {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = resultAdapter
        }

        // The watcher and key listener each receive this activity.
        etSearch.addTextChangedListener(SearchTextWatcher(this))
        etSearch.setOnKeyListener(SearchKeyListener(this))

        // Every button gets a SearchClickListener with a distinct integer from 0 to 3 plus this
        // activity.
        tvSearch.setOnClickListener(SearchClickListener(0, this))
        ibSearchClear.setOnClickListener(SearchClickListener(1, this))
        btnSearchProductRefresh.setOnClickListener(SearchClickListener(2, this))
        btnSearchBrandRefresh.setOnClickListener(SearchClickListener(3, this))

        // Called last, after all adapters are attached, so results that arrive have lists to land
        // in.
        searchPresenter.showProfileForm()
    }

    override fun onPause() {
        super.onPause()
        // Drops Fresco's in-memory image caches on every pause, so images shown after resuming
        // must come from Fresco's other cache levels or be fetched again.
        Fresco.getImagePipeline().clearMemoryCaches()
    }

    override fun setPresenter(presenter: Any) {
        // The presenter is created lazily; the given one is only type-checked.
        presenter as ProfileActionView
    }

    /**
     * Both lists are replaced, not appended; a null searchProductBrand, brandList or
     * recommendedProductList throws NullPointerException.
     */
    override fun showBrands(model: AllSearchProductBrandModel) {
        val brandList = model.searchProductBrand!!.brandList!!
        brandAdapter.brands.clear()
        brandAdapter.brands.addAll(brandList)
        brandAdapter.notifyDataSetChanged()

        val recommendedProductList = model.searchProductBrand!!.recommendedProductList!!
        historyAdapter.items.clear()
        historyAdapter.items.addAll(recommendedProductList)
        historyAdapter.notifyDataSetChanged()
    }

    /**
     * An empty result hides the section but keeps the old adapter contents, which reappear only
     * when a non-empty result replaces them; null brands throws.
     */
    override fun showSearchResult(searchBrand: BrandSearchResult) {
        if (searchBrand.brands!!.isNotEmpty()) {
            rlSearchBrand.visibility = View.VISIBLE
            rvSearchBrandList1.visibility = View.VISIBLE
            relatedBrandAdapter.brands.clear()
            relatedBrandAdapter.brands.addAll(searchBrand.brands!!)
            relatedBrandAdapter.notifyDataSetChanged()
        } else {
            rlSearchBrand.visibility = View.GONE
            rvSearchBrandList1.visibility = View.GONE
        }
    }

    /**
     * The brand id is passed as a string; the category name prefers nameEn and falls back to name.
     * For example, nameEn null and name "X" gives categoryName Translator.translate("X").
     */
    fun openBrandCategory(brand: ProductBrandModel) {
        val intent = Intent(this, ProductListActivity::class.java)
        intent.putExtra("brandId", brand.id.toString())
        val nameEn = brand.nameEn
        if (nameEn == null)
            intent.putExtra("categoryName", brand.name.normalizeText())
        else
            intent.putExtra("categoryName", nameEn.normalizeText())
        startActivity(intent)
    }

    /**
     * The same normalized tag serves as both the query and the list title.
     */
    fun openSearchQuery(searchTag: String) {
        val intent = Intent(this, ProductListActivity::class.java)
        intent.putExtra("searchQuery", searchTag.normalizeText())
        intent.putExtra("categoryName", searchTag.normalizeText())
        startActivity(intent)
    }

    override fun showSearchFilter(searchFilter: ProductSearchResult) {
        if (searchFilter.products!!.isNotEmpty()) {
            tvSearchResultTitle.visibility = View.VISIBLE
            rvSearchResultProductList.visibility = View.VISIBLE
            // The title shows the field's text at the moment results arrive, which can differ from
            // the query that produced them if the user kept typing.
            tvSearchResultTitle.text = "Some Results for '${etSearch.text}'"
            resultAdapter.products.clear()
            resultAdapter.products.addAll(searchFilter.products!!)
            resultAdapter.notifyDataSetChanged()
        } else {
            tvSearchResultTitle.visibility = View.GONE
            rvSearchResultProductList.visibility = View.GONE
        }
    }

    /**
     * Only the view with id view is toggled; an empty list hides it and leaves the stale
     * suggestions in the adapter.
     */
    override fun showSuggestions(suggestions: List<String>) {
        if (suggestions.isNotEmpty()) {
            view.visibility = View.VISIBLE
            suggestionAdapter.suggestions.clear()
            suggestionAdapter.suggestions.addAll(suggestions)
            suggestionAdapter.notifyDataSetChanged()
        } else {
            view.visibility = View.GONE
        }
    }
}

// Names this screen calls, served by the members that carry them.
private val SearchTagAdapter.items get() = searchTagList
/**
 * The receiver is nullable, so a null name goes straight to Translator.translate.
 */
private fun String?.normalizeText() = Translator.translate(this)
