/*
 * Shows promotional products in a tabbed pager: a leading "view all" page, then one page for each
 * category passed in the intent's "categoryList" extra. The activity owns three maps keyed by page
 * position (page number, next-page flag, product list). It hands the same instances to
 * PromotionPagerAdapter, which reads them whenever it builds a PromotionFragment, so a recreated
 * page starts from whatever the maps hold for its position. Once TabLayout is linked to the
 * ViewPager, each tab gets a white custom TextView and its maps are seeded with page 1, false and
 * an empty list. onDestroy clears the app and image caches.
 */
package com.gardemex.app.view.promotion

import app.util.forceGc
import app.util.Translator as AppUtils
import android.os.Bundle
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.Fragment
import app.promotion.PromotionFragment
import com.bumptech.glide.Glide
import app.ViewIds.backButtonPromotion
import app.ViewIds.tlPromotionCategory
import app.ViewIds.tvPromotionTitle
import app.ViewIds.vpPromotion
import com.gardemex.app.base.BaseActivity
import app.promotion.PromotionCloseClickListener
import app.promotion.PromotionTabListener
import app.callback.TopupMarker
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.tabs.TabLayout
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.SubCategoryModel
import me.myatminsoe.mdetect.MMTextView

class PromotionActivity : BaseActivity() {

    /**
     * Replaced in onCreate from the intent; tab and page i map to categoryList[i-1], because
     * position 0 is "view all".
     */
    var categoryList: List<SubCategoryModel> = ArrayList()

    var categoryId: String = ""

    lateinit var pagerAdapter : PromotionPagerAdapter

    /**
     * Position to page number, seeded to 1 for every tab; getItem reads it, and a missing key
     * reads as 0.
     */
    val pageStates = SparseIntArray()

    /**
     * Position to the "hasNextPage" flag, seeded to false; a missing key also reads as false.
     */
    val pageFlags = SparseBooleanArray()

    /**
     * Position to the products already held for that page; the adapter passes this list into the
     * fragment's arguments.
     */
    val productsByPosition = HashMap<Int, ArrayList<ProductModel>>()

    override fun onCreate(savedInstance: Bundle?) {

        super.onCreate(savedInstance)

        setContentView(R.layout.activity_promotion)

        // The layout has its own title view and back button, and this throws if the theme gives no
        // action bar.
        supportActionBar!!.hide()

        val extras = Bundle().apply {
            this.putString("app_version", "7.2.8")
            this.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        }
        appEventsLogger.logEvent("Promotion Activity", extras)

        // Throws if the extra is missing; the list's size fixes the tab count at size + 1.
        categoryList = intent.getParcelableArrayListExtra("categoryList")!!

        findViewById<ImageButton>(backButtonPromotion).setOnClickListener(PromotionCloseClickListener(this))

        if (AppUtils.isUnicode()) {
            findViewById<MMTextView>(tvPromotionTitle).typeface = unicodeTypeface
        }

        // The map instances are shared, not copied, so later writes to them are seen by getItem
        // when a fragment is rebuilt.
        pagerAdapter =
            PromotionPagerAdapter(
                supportFragmentManager,
                categoryList,
                pageStates,
                pageFlags,
                productsByPosition,
                AppUtils.translate(getString(R.string.view_all))
            )
        findViewById<ViewPager>(vpPromotion).adapter = pagerAdapter

        // This creates one tab per adapter page, so tabCount equals categories.size + 1; the loop
        // below replaces each tab's displayed text with a custom view.
        findViewById<TabLayout>(tlPromotionCategory).setupWithViewPager(findViewById<ViewPager>(vpPromotion))
        findViewById<TabLayout>(tlPromotionCategory).apply {

            for (i in 0 until tabCount) {
                val tab = getTabAt(i)

                val tabTextView =
                    TextView(this@PromotionActivity)
                // Example: with 3 categories, tabs 0 to 3 exist, and tab 2 shows
                // categoryList[1].categoryName. A null categoryName throws here.
                tabTextView.text = if (i == 0)
                    AppUtils.translate(getString(R.string.view_all))
                else
                    AppUtils.translate(categoryList[i-1].categoryName!!)
                if (AppUtils.isUnicode()) {
                    tabTextView.typeface = unicodeTypeface
                }
                tabTextView.setTextColor(ContextCompat.getColor(this@PromotionActivity, R.color.white))

                // getTabAt is non-null for any index below tabCount.
                tab!!.customView = tabTextView

                // Seeding runs inside onCreate, before the pager lays out its first fragments.
                pageStates.put(i, 1)
                pageFlags.put(i, false)
                productsByPosition.put(i, ArrayList())
            }

        }


        findViewById<TabLayout>(tlPromotionCategory).tabMode = TabLayout.MODE_SCROLLABLE
        findViewById<TabLayout>(tlPromotionCategory).addOnTabSelectedListener(PromotionTabListener(this))
    }

    fun setPresenter(presenter: Any?){
        presenter as TopupMarker?
    }

    /**
     * The cache clears run before super.onDestroy. Any exception from Fresco or Glide is caught,
     * so super.onDestroy still runs.
     */
    override fun onDestroy() {
        clearAppCaches()
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        }catch (e:Exception){}
        super.onDestroy()
    }

    /**
     * Builds a new PromotionFragment for each position from the shared maps. Only the current
     * fragment reaches the resumed state.
     */
    class PromotionPagerAdapter(fm: FragmentManager, @JvmField val categories: List<SubCategoryModel>,
                                @JvmField val pageStates: SparseIntArray, @JvmField val pageFlags: SparseBooleanArray,
                                @JvmField val productsByPosition: HashMap<Int, ArrayList<ProductModel>>,
                                viewAllText: String ) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val viewAllText = viewAllText

        // One page per category plus the leading "view all" page
        override fun getCount(): Int {
            return categories.size + 1
        }

        // Each page starts from the page number, next-page flag and products kept for its
        // position; the "view all" page has no category id.
        override fun getItem(position: Int): Fragment {
            val fragment = PromotionFragment()
            fragment.arguments = Bundle().apply {
                putInt("position", position)
                // "view all" gets an empty category id; other pages get their category's id as
                // text.
                putString("categoryId", if (position == 0) "" else categories[position - 1].id.toString())
                putInt("page", pageStates[position])
                putBoolean("hasNextPage", pageFlags[position])
                // Falls back to an empty list if the position was never seeded.
                putParcelableArrayList("productList", productsByPosition[position] ?: ArrayList())
            }
            return fragment
        }

        /**
         * Page 0 uses the translated "view all" text; other pages use the category name, and a
         * null name gives "".
         */
        override fun getPageTitle(position: Int): CharSequence =
            if (position == 0) viewAllText else categories[position - 1].name ?: ""

    }
}

// Name this screen calls, served by the helper that carries it.
private fun clearAppCaches() = forceGc()
