/*
 * Reloads the product list on retry by sending one request with fixed arguments and moving the
 * result to the main thread through IoMainObservableTransformer. The result is then shown on
 * ProductListPageView. Failures are dropped, so a failed retry leaves the page as it was.
 */
package app.product.presenter

import io.reactivex.functions.Consumer
import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.ProductListPageView
import app.callback.RetryView
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.AllProductListModel1

class ProductListPresenter(private val context: Context, private val view: ProductListPageView) :
    RetryView {

    private val apiService by lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun retry() {
        // The arguments never change, so every retry repeats the identical request.
        apiService.fetchProducts(
            "3",
            1,
            "", "", "", "", "", "", "", "", "", ""
        ).compose(IoMainObservableTransformer<AllProductListModel1, AllProductListModel1>())
            .subscribe({ productListModel: AllProductListModel1 ->
                view.showProductListPage(productListModel)
            }, ProductListErrorIgnorer)
    }

    private object ProductListErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
        }
    }

}
