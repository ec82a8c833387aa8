/*
 * Backs a product detail screen: it toggles favorites and loads similar, recently viewed, related,
 * brand-related and detail data. Each call makes one ServiceApi request and passes the result to
 * `ProductDetailListView` on the main thread. The favorite calls also record the product id in
 * AppPrefs, and recently viewed ids are read from a comma-separated preference and posted as a
 * JSON body. The calls share no state besides those preferences, and no call depends on another
 * having run. Most errors are printed or ignored, while detail errors are mapped to keys for the
 * view.
 */
package app.cart.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.ProductDetailListView
import app.callback.ProgressStepView
import app.ui.dialog.AppPrefs
import app.ui.dialog.SchedulerProvider
import com.google.gson.JsonObject
import com.google.gson.JsonArray
import okhttp3.MediaType
import okhttp3.RequestBody
import io.reactivex.functions.Consumer
import java.io.IOException
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class ProductPresenter(private val context: Context, private val view: ProductDetailListView) : ProgressStepView {

    val apiService: ServiceApi by lazy { ServiceApi(context, false) }
    private val preferenceHelper: AppPrefs by lazy { AppPrefs(context) }

    @SuppressLint("CheckResult")
    override fun removeFavorite(productId: Int) {
        // Subscribes on `t.b.s.a.b_4` and observes on the main thread, instead of using the shared
        // `ioToMain` transformer.
        apiService.apiService.unsaveProduct(productId)
                .subscribeOn(t.b.s.a.b_4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The preference is changed only on success, and then the view gets the server
                    // message with the flag false. A failure leaves the saved state as it was and
                    // only prints the stack trace.
                    preferenceHelper.markProductDeleted(productId.toString())
                    view.setDetailLoading(it.response!!.message!!, false)
                }, FavoriteErrorLogger)
    }

    @SuppressLint("CheckResult")
    override fun saveFavorite(productId: Int) {
        apiService.apiService.saveProduct(productId)
                .subscribeOn(t.b.s.a.b_4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Mirrors `removeFavorite`: the product is marked saved first, then the view
                    // gets the message with the flag true.
                    preferenceHelper.markProductSaved(productId.toString())
                    view.setDetailLoading(it.response!!.message!!, true)
                }, DetailErrorLogger)
    }

    @SuppressLint("CheckResult")
    override fun loadSimilarProducts(productId: Int) {
        apiService.apiService.getSimilarProducts(productId)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(Consumer {
                    view.showSimilarProducts(it)
                }, SimilarErrorLogger)
    }

    @SuppressLint("CheckResult")
    override fun loadRecentProducts() {
        // An empty value means no request is sent and the view receives nothing.
        val recentProductList = preferenceHelper.getStringOrEmpty("recentProducts")
        if (recentProductList.isNotEmpty()) {
            // Example: "12,40" becomes {"recently_products":[{"id":"12"},{"id":"40"}]}, with each
            // id kept as a string. A trailing comma would add an entry with an empty id.
            val separatedProducts: List<String> = recentProductList.split(",")
            val parentObject = JsonObject()
            val recentProductsArray = JsonArray()
            for (product: String in separatedProducts) {
                val productObject = JsonObject()
                productObject.addProperty("id", product)
                recentProductsArray.add(productObject)
            }
            parentObject.add("recently_products", recentProductsArray)
            // The JSON text is sent as the request body with the "application/json" media type.
            val recentProductBody: RequestBody = RequestBody.create(MediaType.parse("application/json"), parentObject.toString())
            apiService.apiService.postRecentlyViewed(recentProductBody)
                    .compose(SchedulerProvider.ioToMain())
                    .subscribe(Consumer {
                        view.showRecentProducts(it)
                    }, RecentErrorLogger)
        }
    }

    @SuppressLint("CheckResult")
    override fun loadRelatedProducts(productId: Int) {
        apiService.apiService.getRelatedProducts(productId)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(Consumer {
                    view.showRelatedProducts(it)
                }, RelatedErrorLogger)
    }

    @SuppressLint("CheckResult")
    override fun loadBrandRelatedProducts(productId: Int) {
        apiService.apiService.getRelatedBrandProducts(productId)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(Consumer {
                    // An empty brand list skips the view. A null along this path throws inside the
                    // consumer, and RxJava then routes that exception to `BrandErrorIgnorer`.
                    if (it.brandRelatedData!!.relatedBrandProducts!!.isNotEmpty()) {
                        view.showBrandRelated(it)
                    }
                }, BrandErrorIgnorer)
    }

    @SuppressLint("CheckResult")
    override fun loadProductDetail(productId: Int) {
        apiService.apiService.getProductDetail(productId)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(Consumer {
                    // The summary is shown before the full product, from the same response.
                    view.showDetailSummary(it)
                    view.showDetailProduct(it)
                }, Consumer {
                    // Maps HTTP status codes and parse failures to error keys for the view
                    if (it is HttpException) {
                        // Example: a 400 passes the HTTP status message text through, a 500 or 504
                        // gives "server_error", and any other status, such as 404, gives
                        // "no_internet".
                        if (it.code() == 400) {
                            view.showDetailError(it.message())
                        } else if (it.code() == 500 || it.code() == 504) {
                            view.showDetailError("server_error")
                        } else {
                            view.showDetailError("no_internet")
                        }
                    }
                    // These checks run even after the status branch, so one error can reach the
                    // view twice. A null message is skipped, and a lower-cased message containing
                    // "begin_array" maps to "no_product".
                    if (it is IOException) {
                        view.showDetailError("no_internet")
                    } else if (it.message?.toLowerCase()?.contains("begin_array") == true) {
                        view.showDetailError("no_product")
                    }
                })
    }

    /**
     * Each logger is a stateless singleton shared by every call that uses it, and it only prints
     * the stack trace.
     */
    object FavoriteErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }

    /**
     * Brand-related failures, including exceptions thrown while handling a response, are dropped
     * without telling the view.
     */
    object BrandErrorIgnorer : Consumer<Any> {
        override fun accept(t: Any) {
            val error = t as Throwable
            // Ignore error
        }
    }

    object RecentErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }

    object RelatedErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }

    object SimilarErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }

    object DetailErrorLogger : Consumer<Any> {
        override fun accept(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }
}
