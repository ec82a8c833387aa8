/*
 * Applies the product filter drawer's choices. The price fields and the checked promotion radio
 * button are copied into fields on ProductListActivity, and an analytics event is logged with
 * every filter value. Paging state is then reset and the adapter emptied. The drawer closes, and
 * 200 ms later the error and suggestion views are hidden and loadProducts starts a new list.
 */
package app.productlist.listeners

import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.gardemex.app.view.productlist.ProductListActivity

import app.ViewIds.dlProductList
import app.ViewIds.etProductFilterMaxPrice
import app.ViewIds.etProductFilterMinPrice
import app.ViewIds.llSuggestedProduct
import app.ViewIds.rgPromotionChoice
import app.util.bundleWithString
import app.util.editTextLength

import java.util.Locale

class FilterClickListener(private val activityClass: ProductListActivity): View.OnClickListener {

    override fun onClick(v: View) {
        // The last adapter entry is removed and endOfList cleared before filtering. The index
        // comes from products.size - 1, so this relies on products holding at least one element
        // whenever itemCount is positive.
        if (activityClass.productAdapter.itemCount > 0) {
            activityClass.productAdapter.endOfList = false
            activityClass.productAdapter.removeItem(activityClass.productAdapter.products.size - 1)
        }
        // An empty min-price field leaves the previous minPrice in place rather than clearing it,
        // so an earlier value stays in effect until a new one is typed.
        if (editTextLength(activityClass.findViewById<EditText>(etProductFilterMinPrice),
                "etProductFilterMinPrice") > 0
        ) {
            activityClass.minPrice =
                activityClass.findViewById<EditText>(etProductFilterMinPrice).text.toString()
        }

        // The same rule applies to the upper bound: only a non-empty field overwrites maxPrice.
        if (editTextLength(activityClass.findViewById<EditText>(etProductFilterMaxPrice),
                "etProductFilterMaxPrice") > 0
        ) {
            activityClass.maxPrice =
                activityClass.findViewById<EditText>(etProductFilterMaxPrice).text.toString()
        }

        val rbPromotion =
            activityClass.findViewById<RadioGroup>(rgPromotionChoice).findViewById<RadioButton>(activityClass.findViewById<RadioGroup>(
                rgPromotionChoice
            ).checkedRadioButtonId)
        // The label is lowercased with the device locale before matching, so a label shown as
        // "Promotion" matches the "promotion" branch.
        val selectedState = rbPromotion.text.toString().lowercase(Locale.getDefault())
        // Any label other than these four leaves typeId unchanged. "none" stores an empty string,
        // meaning no promotion filter.
        when (selectedState) {
            "promotion" -> {
                activityClass.typeId = "promotion"
            }
            "free-delivery" -> {
                activityClass.typeId = "free-delivery"
            }
            "today-promotion" -> {
                activityClass.typeId = "today-promotion"
            }
            "none" -> {
                activityClass.typeId = ""
            }
        }

        // The bundle is built after the updates above, so the logged values are the ones the
        // following load works with.
        val bundle = bundleWithString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", activityClass.userSession.getStringOrEmpty("user"))
        bundle.putString("category_id", activityClass.categoryId)
        bundle.putString("brand_id", activityClass.brandId)
        bundle.putString("tag_id", activityClass.tag)
        bundle.putString("shop_id", activityClass.shopId)
        bundle.putString("sort_by", activityClass.sortBy)
        bundle.putString("maximum_price", activityClass.maxPrice)
        bundle.putString("minimum_price", activityClass.minPrice)
        bundle.putString("promotion_type", activityClass.typeId)
        activityClass.appEventsLogger.logEvent("Product Filter Click Event", bundle)

        // Paging counters return to page 1 and the adapter is cleared, so the next load builds a
        // fresh list instead of appending to the old results.
        activityClass.pageNumber = 1
        activityClass.itemCount = 0
        activityClass.pastVisibleItems = 0
        activityClass.productAdapter.clearProducts()

        if(activityClass.keyboardVisible){
            activityClass.hideSoftKeyboard()
        }

        activityClass.findViewById<DrawerLayout>(dlProductList).closeDrawer(GravityCompat.END)
        // The reset and load run 200 ms after the drawer close is requested, on the looper of the
        // thread that created this Handler. loadProducts is called only inside this posted block.
        Handler().postDelayed({
            activityClass.llErrorLayout.visibility = View.GONE
            activityClass.findViewById<LinearLayout>(llSuggestedProduct).visibility = View.GONE
            activityClass.setClothingRefreshing(true)
            activityClass.loadProducts()
        }, 200)
    }
}
