/*
 * Shows the user's favourite products in a list and reacts to presenter callbacks for the empty,
 * loaded, error, expired-session and deleted states. onCreate sets up the layout, a translated
 * action bar title, the recycler view with a lazily built adapter, and an analytics event. Loaded
 * favourites are diffed against the adapter's current products, the list is replaced in place, and
 * only the changes are dispatched to the adapter. The options menu creates a cart badge from the
 * session's "cartCount" value, and onResume refreshes that badge only once the menu has created
 * it.
 */
package com.gardemex.app.view.favourite

import app.util.forceGc
import app.util.Translator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import app.adapter.FavouriteAdapter
import com.gardemex.app.base.BaseActivity
import app.ui.favourite.CategoryListNavigationListener
import app.callback.FavouriteView
import app.callback.QuantityView
import app.favourite.presenter.FavouritePresenter
import app.ui.dialog.BoldTypefaceSpan
import app.ui.diff.ProductDiffCallback
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.AllFavouriteModel1
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.aloglia.AlgoliaSearchActivity
import com.gardemex.app.view.cart.CartActivity
import kotlinx.android.synthetic.main.activity_favourite.*

class FavouriteActivity : BaseActivity(), FavouriteView {

    private var optionsMenu: Menu? = null
    private var cartCountView: TextView? = null
    // product list
    private val adapterLazy = lazy { FavouriteAdapter(this) }
    // Created on first access, which happens in onCreate when the adapter is attached, and
    // showFavourites later edits its products list in place.
    val favouriteAdapter: FavouriteAdapter by adapterLazy
    private val trackerLazy = lazy {
        FavouritePresenter(application, this)
    }
    // Built on first access with the application and this activity as its view, so the call at the
    // end of onCreate is what creates it.
    val presenter: QuantityView by trackerLazy

    var favouriteModel: AllFavouriteModel1? = null
    // Throws if read before showFavourites has stored a model.
    val allFavouriteData get() = favouriteModel!!

    var savedId: Int? = null
    // Reads and writes go straight to savedId, so both names always hold the same value.
    var removedPosition: Int?
        get() = savedId
        set(value) { savedId = value }


    override fun showFavouriteEmpty() {
        pbFavourite.visibility = View.GONE
        rvFavouriteProduct.visibility = View.GONE
        llEmptyFavouriteList.visibility = View.VISIBLE
        // The animation is posted to run 300 ms after the empty layout becomes visible.
        Handler().postDelayed({
            lottieFavouriteEmptyList.playAnimation()
        }, 300)
    }

    override fun showFavourites(favourites: AllFavouriteModel1) {
        pbFavourite.visibility = View.GONE
        rvFavouriteProduct.visibility = View.VISIBLE

        favouriteModel = favourites

        // favouriteData must be non-null here or the !! throws.
        val favouriteList: List<ProductModel> = favourites.favouriteData!!
        // The diff must be calculated while the adapter still holds the old products, because the
        // callback is given that same list object, and clearing it first would leave the old side
        // empty.
        val proDiffCallback = ProductDiffCallback(favouriteAdapter.products, favouriteList)
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(proDiffCallback)
        favouriteAdapter.products.apply {
            clear()
            addAll(favouriteList)
        }
        // Updates are dispatched only after the list is replaced, so the adapter's item count
        // already matches the insert and remove notifications it receives.
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(favouriteAdapter))

    }

    override fun hideFavourites() {
        // The session-timeout dialog is skipped once the activity is finishing, so no dialog is
        // shown on a closing window.
        if (!isFinishing) {
            callbacks.showSessionTimeoutDialog(this)
        }
    }

    private fun updateCartBadge() {
        // For example, a count of 3 shows the badge with "3", while 0 or a negative count hides
        // it. cartCountView must already be set by onCreateOptionsMenu or the !! throws.
        if (userSession.getInt("cartCount") > 0) {
            cartCountView!!.visibility = View.VISIBLE
            cartCountView!!.text = userSession.getInt("cartCount").toString()
        } else {
            cartCountView!!.visibility = View.GONE
        }
    }


    override fun showFavouriteError(errorMessage: String) {
        pbFavourite.visibility = View.GONE
        llErrorLayout.visibility = View.VISIBLE
    }


    override fun showFavouriteMessage(message: String) {
        val messageDeleteSuccess: String = Translator.translate(getString(R.string.message_delete_product))

        // The text is the translated delete-product string, shown on the clFavourite layout.
        val snackbar = Snackbar.make(findViewById<View>(R.id.clFavourite), messageDeleteSuccess, Snackbar.LENGTH_LONG)
        val view = snackbar.view
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black_dark))
        // snackbar_text is the Material Snackbar's own text view, made white to stand out on the
        // dark background.
        val snackTV = view.findViewById<View>(R.id.snackbar_text) as TextView
        snackTV.setTextColor(Color.WHITE)
        if (Translator.isUnicode()) {
            snackTV.typeface = unicodeTypeface
        }
        snackbar.show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourite)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        val decorView = window.decorView
        // Assigning rather than adding this flag replaces any other system UI flags set on the
        // decor view.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val params = Bundle().apply {
            putString("app_version", "7.2.8")
            putString("rgo_user_id", userSession.getString("user"))
        }
        appEventsLogger.logEvent("Favourite Activity", params)

        val translatedTitle = Translator.translate(getString(R.string.lbl_favorite))
        val word = SpannableStringBuilder(translatedTitle)

        if (Translator.isUnicode()) {
            val font = unicodeTypeface
            // The bold span covers the whole title, from 0 to its length.
            word.setSpan(
                BoldTypefaceSpan("", font), 0 /* start */,
                word.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        supportActionBar!!.setTitle(word)

        if (Translator.isUnicode()) {
            tvErrorMessage.typeface = unicodeTypeface
            btnGotoCategories.typeface = unicodeTypeface
            tvEmptyFavouriteTitle.typeface = unicodeTypeface
        }

        rvFavouriteProduct.layoutManager = LinearLayoutManager(applicationContext)
        rvFavouriteProduct.adapter = favouriteAdapter

        btnGotoCategories.setOnClickListener(CategoryListNavigationListener(this))

        presenter.showQuantityError("Hello")


    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_favourite_cart, menu)
        // The !! throws if the menu is null.
        optionsMenu = menu!!

        val cartItem = menu.findItem(R.id.menu_cart)
        val layout = cartItem.actionView
        // Setting cartCountView here is what lets onResume refresh the badge later.
        cartCountView = layout.findViewById(R.id.tvMenuCartCount)
        val cartMenuIcon = layout.findViewById<ImageView>(R.id.ivMenuCart)

        updateCartBadge()
        layout.setOnClickListener {
            val activePlan = Bundle().apply {
                putString("app_version", "7.2.8")
                putString("rgo_user_id", userSession.getString("user"))
            }
            appEventsLogger.logEvent("Favourite Cart Click Event", activePlan)
            startActivity(Intent(this@FavouriteActivity, CartActivity::class.java))
        }
        return super.onCreateOptionsMenu(menu)
    }


    override fun onDestroy() {
        try {
            // Failures while clearing the image caches are swallowed, so releaseResources and
            // super.onDestroy still run.
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (ignored: Exception) {

        }
        releaseResources()
        super.onDestroy()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search item is handled here, and every item is still passed on to super.
        if (item.itemId == R.id.search_product) {
            val activePlan = Bundle().apply {
                putString("app_version", "7.2.8")
                putString("rgo_user_id", userSession.getString("user"))
            }
            appEventsLogger.logEvent("Favourite Algolia Click Event", activePlan)
            startActivity(Intent(this, AlgoliaSearchActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // On first start onResume runs before the menu is created, so the badge is refreshed only
        // once its view exists.
        if (cartCountView != null) {
            updateCartBadge()
        }

    }

    // The presenter is created lazily by this activity, so nothing is stored here.
    override fun setPresenter(presenter: QuantityView) {
    }
}

// Name this screen calls, served by the helper that carries it.
private fun releaseResources() = forceGc()
