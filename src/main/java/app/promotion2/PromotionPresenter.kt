/*
 * Loads a page of today-promotion products filtered by category, sort and brands, and passes the
 * model to the ProductListFilterView. Failures are handled by error type and by page number: page
 * 1 shows an error message, and later pages may show the empty state instead.
 */
package app.promotion2

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.ActionListener
import app.callback.ProductListFilterView
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.AllProductListModel1
import java.io.IOException

class PromotionPresenter(private val context: Context, private val view: ProductListFilterView) : ActionListener {

    private val apiLazy = lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun onAction(currentPage: Int, sort: String, brands: String, cat: String) {

        val api = apiLazy.value

        api.fetchProducts("", currentPage, "today-promotion", "", "", "", cat, "", sort, brands, "", "").compose(IoMainObservableTransformer<AllProductListModel1, AllProductListModel1>()).subscribe({ model -> view.showFilteredProducts(model) }) { error ->

            if (error is HttpException) {
                // An HttpException on page 1 stops the loading indicator and shows the error. On
                // later pages only codes 504 and 429 reach showFilterEmpty, and any other code
                // does nothing.
                if (currentPage == 1) {
                    view.setFilterLoading(false)
                    view.showFilterError("Network Disconnected")
                } else if (error.code() == 504 || error.code() == 429) {
                    view.showFilterEmpty()
                }
            }

            // An IOException shows the empty state after page 1 and the error text on page 1, but
            // unlike the HTTP branch it leaves the loading flag unchanged.
            if (error is IOException) {
                if (currentPage > 1) {
                    view.showFilterEmpty()
                } else {
                    view.showFilterError("Network Disconnected")
                }

            }

        }

    }
}
