/*
 * Shows a list of categories, the subcategories of the chosen one, and a three-column grid of that
 * category's brands, with search and cart actions in the action bar. onCreate attaches each
 * RecyclerView to its lazily built adapter and subscribes to the categories call on an IO thread.
 * Results come back on the main thread to success and error consumers built around the presenter.
 * As the CategoryView, the activity then fills the lists in showCategories and asks the presenter
 * for brands, which arrive through showCategoryBrands and showBrands. onDestroy disposes the
 * subscription, clears the presenter and empties the image memory caches.
 */
package com.gardemex.app.view.categorylist

import timber.log.Timber
import app.util.Translator
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BrandAdapter2
import app.adapter.CategoryAdapter2
import app.adapter.SubCategoryAdapter
import com.gardemex.app.base.BaseActivity
import app.callback.CategoryView
import app.callback.SmsMarker
import app.category.presenter.CategoryBrandPresenter
import app.category.presenter.CategorySuccessConsumer
import app.category.presenter.NetworkErrorConsumer
import app.ui.dialog.BoldTypefaceSpan
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.AllCategoryModel
import com.gardemex.app.model.Response.CategoryBrandResponse
import com.gardemex.app.model.SubCategoryModel
import app.ui.dialog.AppPrefs
import com.gardemex.app.model.home.Brand
import com.gardemex.app.view.aloglia.AlgoliaSearchActivity
import com.gardemex.app.view.cart.CartActivity
import com.gardemex.app.view.productlist.ProductListActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_category_list.*

@Suppress("PrivatePropertyName")
class CategoryListActivity : BaseActivity(), CategoryView {
    // Set only in onCreateOptionsMenu, so reading it before the menu is created throws.
    private lateinit var menuProductList: Menu
    // Stays 0 unless the starting intent carries a "categoryId" extra; showCategories selects the
    // first category whose id matches it, or position 0 when none does.
    var categoryId = 0
    // Null until onCreateOptionsMenu finds the badge; updateCartCount dereferences it with !!, so
    // callers must wait for the menu.
    private var cartCountView: TextView? = null
    // Built on first access with the application and this activity as its view; the first access
    // is in onCreate.
    val categoryPresenter by lazy { CategoryBrandPresenter(application, this) }
    private val categoryAdapter by lazy { CategoryAdapter2(this, 0) }
    val subCategoryAdapter by lazy { SubCategoryAdapter(this) }
    private val brandAdapter by lazy { BrandAdapter2(this) }
    // Keyed by the parent id passed to showBrands, holding one brand list per id.
    val brandCache = HashMap<Int, List<Brand>>()
    // Kept so onDestroy can dispose the categories request.
    private var categoriesDisposable: Disposable? = null

    override fun showCategoryBrands(response: CategoryBrandResponse) {
        clearImageCaches()
        // Brands are cached under the category currently selected in the category list.
        val selectedId = categoryAdapter.categories.getOrNull(categoryAdapter.selectedPosition)?.category_id ?: categoryId
        showBrands(selectedId, response.data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        val firebaseBundle = Bundle()
        firebaseBundle.putString("app_version", "7.2.8")
        firebaseBundle.putString("rgo_user_id", userSession.getValue("user"))
        sAppEventsLogger.logEvent("Category List Activity", firebaseBundle)

        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getIntExtra("categoryId", 0)
        }

        val titleString = Translator.translate(getString(R.string.lbl_category_title))
        val spannableStringBuilder = SpannableStringBuilder(titleString)
        // The bold span covers the whole title only in Unicode mode; with
        // SPAN_EXCLUSIVE_INCLUSIVE, text appended at the end would also take the span.
        if (Translator.isUnicode()) {
            spannableStringBuilder.setSpan(BoldTypefaceSpan("", unicodeTypeface), 0, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        supportActionBar!!.title = spannableStringBuilder
        if (Translator.isUnicode()) {
            tvErrorMessage.typeface = unicodeTypeface
            tvBrandArea.typeface = unicodeBoldTypeface
        }

        rvCategoryList.layoutManager = LinearLayoutManager(applicationContext)
        rvCategoryList.adapter = categoryAdapter
        rvSubCategoryList.apply {
            // With nested scrolling off, these lists don't dispatch nested scroll events to a
            // scrolling parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(applicationContext)
            adapter = subCategoryAdapter
        }

        rvCategoryBrandList.apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(applicationContext, 3)
            adapter = brandAdapter
        }

        val presenter = categoryPresenter
        // subscribeOn(io) runs the request off the main thread and observeOn(mainThread) delivers
        // to the consumers on it, so view updates happen on the UI thread.
        categoriesDisposable = presenter.apiService.apiService.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CategorySuccessConsumer(presenter), NetworkErrorConsumer(presenter))
        Timber.tag("LIFECYCLE :: CAT").d("ONCREATE")
    }

    override fun showCategoryError(message: String) {
        // Only toggles visibility; the progress bar is hidden and the error layout shown.
        pbCategoryList.visibility = View.GONE
        llErrorLayout.visibility = View.VISIBLE
    }

    override fun showCategories(model: AllCategoryModel) {
        pbCategoryList.visibility = View.GONE
        rvCategoryList.visibility = View.VISIBLE
        rvSubCategoryList.visibility = View.VISIBLE
        rvCategoryBrandList.visibility = View.VISIBLE

        val categories = ArrayList<SubCategoryModel>()
        // The category_data getter already throws when categoryData is null.
        categories.addAll((model.category_data!!))
        // Each category gets a fresh ArrayList copy of its subcategories, so the add at index 0
        // below works on a mutable list. If two entries are equal, indexOf returns the first, and
        // that entry receives both assignments.
        for (i in categories.indices) {
            val childCategory = ArrayList<SubCategoryModel>()
            childCategory.addAll(model.category_data[i].sub_categories!!)
            val sub = categories[categories.indexOf(model.category_data[i])]
            sub.sub_categories = childCategory
        }
        var selectedCategoryPosition = 0
        // Linear search; the first matching id wins, and no match leaves position 0.
        for (i in categories.indices) {
            if (categories[i].category_id == categoryId) {
                selectedCategoryPosition = i
                break
            }
        }
        // Appended to whatever the adapter already holds, not replacing it.
        categoryAdapter.categories.addAll(categories)
        categoryAdapter.notifyDataSetChanged()
        // Runs only when the match is past position 0, so a match at 0 keeps the adapter's
        // existing selection. The old row is flagged false and refreshed before selectedPosition
        // is overwritten. Example: a match at index 3 unsets the old row, sets 3, redraws both
        // rows and scrolls to 3.
        if (selectedCategoryPosition > 0) {
            categoryAdapter.selectedCategories.put(categoryAdapter.selectedPosition, false)
            categoryAdapter.selectedCategories.put(selectedCategoryPosition, true)
            categoryAdapter.notifyItemChanged(categoryAdapter.selectedPosition)
            categoryAdapter.selectedPosition = selectedCategoryPosition
            categoryAdapter.notifyItemChanged(selectedCategoryPosition)
            rvCategoryList.scrollToPosition(selectedCategoryPosition)
        }

        // Leading entry that stands for the whole selected category
        val fakeCategory = SubCategoryModel(categories[selectedCategoryPosition].category_id,
                getString(R.string.fake_category_title),
                categories[selectedCategoryPosition].category_name, 0, "", "", null)
        // Inserts into the list stored on the category model itself, so each run of showCategories
        // adds another leading entry.
        categories[selectedCategoryPosition].sub_categories!!.add(0, fakeCategory)
        val subCategories = categories[selectedCategoryPosition].sub_categories!!
        // Expanded states and entries are cleared first, so the adapter holds only the selected
        // category's subcategories.
        subCategoryAdapter.selectedStates.clear()
        subCategoryAdapter.subCategories.clear()
        subCategoryAdapter.subCategories.addAll(subCategories)
        subCategoryAdapter.notifyDataSetChanged()
        // The brand request takes the category id as a string.
        categoryPresenter.loadCategoryBrands(categories[selectedCategoryPosition].category_id.toString())
    }

    /**
     * Handles a click on an ActionBar item
     *
     * @param item: ActionBar item clicked
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search item is handled here; every item, search included, still goes on to the
        // superclass.
        when (item.itemId) {
            R.id.search_product -> {
                val mBundle = Bundle()
                mBundle.putString("app_version", "7.2.8")
                mBundle.putString("rgo_user_id", userSession.getValue("user"))
                sAppEventsLogger.logEvent("Category Algolia Click Event", mBundle)
                val intent = Intent(this, AlgoliaSearchActivity::class.java)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_category_list, menu)
        // A null menu throws here.
        menuProductList = menu!!
        val menuItem = menuProductList.findItem(R.id.menu_cart)
        // The cart item uses a custom action view, so its clicks are handled by the listener
        // below, not by onOptionsItemSelected.
        val view = menuItem.actionView
        cartCountView = view.findViewById(R.id.tvMenuCartCount)
        val ivCart = view.findViewById<ImageView>(R.id.ivMenuCart)
        // Safe to call now, because cartCountView was just assigned.
        updateCartCount()
        view.setOnClickListener {
            val mBundle = Bundle()
            mBundle.putString("app_version", "7.2.8")
            mBundle.putString("rgo_user_id", userSession.getValue("user"))
            sAppEventsLogger.logEvent("Category Cart Click Event", mBundle)
            startActivity(Intent(this, CartActivity::class.java))
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // The first onResume runs before the options menu exists, so the badge view may still be
        // null; the guard avoids the !! in updateCartCount.
        if(cartCountView != null) {
            updateCartCount()
        }
        Timber.tag("LIFECYCLE :: CAT").d("ONRESUME")
    }

    override fun onRestart() {
        super.onRestart()
        Timber.tag("LIFECYCLE :: CAT").d("ONRESTART")
    }

    override fun onPause() {
        super.onPause()
        Timber.tag("LIFECYCLE :: CAT").d("ONPAUSE")
    }

    override fun onStart() {
        super.onStart()
        Timber.tag("LIFECYCLE :: CAT").d("ONSTART")
    }

    override fun onStop() {
        super.onStop()
        Timber.tag("LIFECYCLE :: CAT").d("ONSTOP")
    }

    override fun onDestroy() {
        // Cleanup runs before super.onDestroy: the pending request is disposed, the presenter
        // cleared, and the image caches emptied.
        categoriesDisposable?.dispose()
        categoryPresenter.clear()
        clearImageCaches()
        System.gc()
        Runtime.getRuntime().gc()
        super.onDestroy()
        Timber.tag("LIFECYCLE :: CAT").d("ONDESTROY")
    }

    override fun setPresenter(presenter: SmsMarker) {
        // The presenter is created lazily by this activity itself
    }

    override fun clearImageCaches() {
        // Any exception from either cache clear is swallowed, so cleanup never aborts the caller.
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (ignored: Exception) {}
    }

    override fun updateCartCount() {
        // A count of 3 shows the badge with "3"; 0 or a negative value hides it.
        if (userSession.getIntValue("cartCount") > 0) {
            cartCountView!!.visibility = View.VISIBLE
            cartCountView!!.text = userSession.getIntValue("cartCount").toString()
        } else {
            cartCountView!!.visibility = View.GONE
        }
    }

    override fun openProductList(categoryId: Int, categoryName: String) {
        val mBundle = Bundle()
        mBundle.putString("app_version", "7.2.8")
        mBundle.putString("rgo_user_id", userSession.getValue("user"))
        // The id travels as a string both in the event bundle and in the intent extra, so the
        // receiver must read a String extra.
        mBundle.putString("category_id", categoryId.toString())
        mBundle.putString("category_name", categoryName)
        sAppEventsLogger.logEvent("Category Click Event", mBundle)
        val intent = Intent(this, ProductListActivity::class.java)
        intent.putExtra("categoryId", categoryId.toString())
        intent.putExtra("categoryName", categoryName)
        startActivity(intent)
    }

    // Stores the list in brandCache, shows or hides the brand header and grid, empties the
    // adapter, and refills it with the given list.
    fun showBrands(parentId: Int, brands: List<Brand>) {
        clearImageCaches()
        // The latest list stored for an id replaces any earlier one. The
        // list shown is always the one passed in.
        brandCache[parentId] = brands
        // An empty list hides both the header and the grid.
        if (brands != null && brands.isNotEmpty()) {
            tvBrandArea.visibility = View.VISIBLE
            rvCategoryBrandList.visibility = View.VISIBLE
        } else {
            tvBrandArea.visibility = View.GONE
            rvCategoryBrandList.visibility = View.GONE
        }

        // Removes entries one at a time from the head and notifies each removal; the loop ends
        // only if itemCount drops as brands shrinks.
        while (brandAdapter.itemCount > 0) {
            val brand = brandAdapter.brands[0]
            val brandPosition = brandAdapter.brands.indexOf(brand)
            if (brandPosition > -1) {
                brandAdapter.brands.removeAt(brandPosition)
                brandAdapter.notifyItemRemoved(brandPosition)
            }
        }

        brandAdapter.brands.addAll(brands)
        // A full refresh follows the bulk add, since no per-item insert notifications are sent.
        brandAdapter.notifyDataSetChanged()
    }
}

// Names this screen calls, served by the members that carry them.
private val BaseActivity.sAppEventsLogger get() = appEventsLogger
/**
 * Reads an int from the prefs through getIntPref.
 */
private fun AppPrefs.getIntValue(key: String) = getIntPref(key)
/**
 * Throws when categoryData is null.
 */
private val AllCategoryModel.category_data get() = categoryData!!
/**
 * The getter exposes subCategoryList as a mutable list and the setter writes straight back to it;
 * add on a list that isn't actually mutable would throw at runtime.
 */
private var SubCategoryModel.sub_categories
    get() = subCategoryList as MutableList<SubCategoryModel>?
    set(value) { subCategoryList = value }
private val SubCategoryModel.category_id get() = id
private val SubCategoryModel.category_name get() = name
/**
 * Clearing this clears the adapter's expandedState.
 */
private val SubCategoryAdapter.selectedStates get() = expandedState
