/*
 * Adds either a product or one of its child products to the cart with a single `fetchCart` call
 * using the action "add", and delivers the result on the main thread. A non-negative `componentID`
 * picks the child product at that index, and a negative one sends the parent product. When the
 * response code is 200, the callback stores the returned cart count in preferences under
 * "cartCount". It then calls `showAddressRange` and `showAddressEmpty` on the view, in that order.
 * Failed requests reach consumers that discard the error.
 */
package app.cart.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.AddressView
import app.callback.ProductDetailView
import app.ui.dialog.AppPrefs
import app.ui.dialog.SchedulerProvider
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.model.cart.AllStoreCartModel
import io.reactivex.functions.Consumer

class CartPresenter(private val context: Context, private val view: AddressView) : ProductDetailView {

    /**
     * Created on first use, which is the first add that returns code 200.
     */
    private val preferences: AppPrefs by lazy { AppPrefs(context) }
    private val apiService: ServiceApi by lazy { ServiceApi(context, false) }


    @SuppressLint("CheckResult")
    override fun showProductDetail(productDetail: AllProductDetailModel1, quantity: Int, componentID: Int) {
        // Example: componentID 2 sends childProducts[2] and its id, price and currency, while
        // componentID -1 sends the parent. An index past the end of childProducts throws before
        // any request is made.
        if (componentID >= 0) {
            // The child id is passed as is, while the parent branch converts its id with
            // `toInt()`. Both branches convert the regular price with `toInt()`.
            apiService.fetchCart(productDetail.productData!!.childProducts!![componentID].id!!, quantity, productDetail.productData!!.childProducts!![componentID].regularPrice!!.toInt(),
                    productDetail.productData!!.childProducts!![componentID].currency!!, "add")
                    .compose(SchedulerProvider.ioToMain())
                    .subscribe(AddCartCallback(0, quantity, componentID, this), NoOpConsumer.NO_OP)
        } else {
            apiService.fetchCart(productDetail.productData!!.id!!.toInt(), quantity, productDetail.productData!!.regularPrice!!.toInt(),
                    productDetail.productData!!.currency!!, "add")
                    .compose(SchedulerProvider.ioToMain())
                    .subscribe(AddCartCallback(1, quantity, componentID, this), NoOpConsumer.NO_OP_ALT)
        }
    }

    /**
     * `mode` chooses a branch. `qty` and `componentID` are passed back to the view unchanged, so a
     * parent add reports its negative componentID.
     */
    private class AddCartCallback(private val mode: Int, private val qty: Int, private val componentID: Int,
                                  private val presenter: CartPresenter) : Consumer<Any> {
        override fun accept(t: Any) {
            when (mode) {
                0 -> {
                    val cart2: AllStoreCartModel = t as AllStoreCartModel
                    // A null or non-200 code leaves the preference and the view untouched, with no
                    // other signal.
                    if (cart2.response.code != null && cart2.response.code == 200) {
                        // With code 200 the cart data and count must be non-null, or `!!` throws
                        // inside the callback.
                        presenter.preferences.putIntPref("cartCount", cart2.storeCartData!!.cartCount!!.toInt())
                        presenter.view.showAddressRange(qty, componentID)
                        presenter.view.showAddressEmpty()
                    }
                }
                // This branch runs the same steps as mode 0 for the parent-product request.
                1 -> {
                    val cart: AllStoreCartModel = t as AllStoreCartModel
                    if (cart.response.code != null && cart.response.code == 200) {
                        presenter.preferences.putIntPref("cartCount", cart.storeCartData!!.cartCount!!.toInt())
                        presenter.view.showAddressRange(qty, componentID)
                        presenter.view.showAddressEmpty()
                    }
                }
            }
        }
    }

    /**
     * Casts the error to `Throwable` and otherwise drops it. The two shared instances differ only
     * in `mode`, and both branches do the same thing.
     */
    private class NoOpConsumer(private val mode: Int) : Consumer<Any> {
        override fun accept(t: Any) {
            when (mode) {
                0 -> {
                    val error = t as Throwable
                }
                1 -> {
                    val error = t as Throwable
                }
            }
        }

        companion object {
            val NO_OP = NoOpConsumer(0)
            val NO_OP_ALT = NoOpConsumer(1)
        }
    }
}
