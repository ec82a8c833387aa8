/*
 * Click listener for SearchActivity whose mode picks one action: start a product search, clear the
 * search screen, or ask the presenter to show the profile form. The listener is cast to
 * SearchActivity on every click, and modes outside 0 to 3 throw NullPointerException.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.view.search.SearchActivity

/**
 * SearchActivity Click Listeners
 */
class SearchClickListener(val mode: Int, val listener: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {

        val searchActivity = listener as SearchActivity

        when (mode) {

            0 -> {

                // The length test is not trimmed, so text made only of spaces still starts a
                // search.
                if ((searchActivity.findCachedViewById(ViewIds.etSearch) as EditText).text.length > 0) {
                    /**
                     * Opens the product list for the entered search text.
                     */
                    val productListIntent = Intent(searchActivity, ProductListActivity::class.java)
                    // The same text is sent as both searchQuery and categoryName, so typing "rice"
                    // puts "rice" in both extras.
                    productListIntent.putExtra("searchQuery", (searchActivity.findCachedViewById(ViewIds.etSearch) as EditText).text.toString())
                    productListIntent.putExtra("categoryName", (searchActivity.findCachedViewById(ViewIds.etSearch) as EditText).text.toString())
                    searchActivity.startActivity(productListIntent)
                }
            }

            1 -> {
                /**
                 *  Clear edittext and recyclerView items for search result
                 */
                (searchActivity.findCachedViewById(ViewIds.etSearch) as EditText).setText("")
                (searchActivity.findCachedViewById(ViewIds.rvSearchSuggestion) as RecyclerView).removeAllViews()
                (searchActivity.findCachedViewById(ViewIds.rvSearchResultProductList) as RecyclerView).removeAllViews()
            }

            // Modes 2 and 3 share this one action.
            2, 3 ->
                searchActivity.searchPresenter.showProfileForm()

            else -> throw NullPointerException()

        }
    }
}
