package app.cart.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.ProductDetailListView
import app.callback.ProgressStepView
import app.ui.dialog.AppPrefs
import app.ui.dialog.IoMainObservableTransformer
import d.m.d.d_2
import d.n.a.a.a.c
import okhttp3.MediaType
import okhttp3.RequestBody
import t.b.p.b
import java.io.IOException

class ProductPresenter(private val context: Context, private val view: ProductDetailListView) : ProgressStepView {

    val apiService: ServiceApi by lazy { ServiceApi(context, false) }
    private val preferenceHelper: AppPrefs by lazy { AppPrefs(context) }

    @SuppressLint("CheckResult")
    override fun removeFavorite(productId: Int) {
        apiService.api.deleteWishlist(productId)
                .g(t.b.s.a.b_4)
                .d(t.b.m.a.a.a())
                .e(b {
                    // The saved state is updated before the view is told. A null response or
                    // message throws inside the callback after that update.
                    preferenceHelper.markProductDeleted(productId.toString())
                    view.setDetailLoading(it.response!!.message!!, false)
                }, FavoriteErrorLogger)
    }

    @SuppressLint("CheckResult")
    override fun saveFavorite(productId: Int) {
        apiService.api.saveWishlist(productId)
                .g(t.b.s.a.b_4)
                .d(t.b.m.a.a.a())
                .e(b {
                    preferenceHelper.markProductSaved(productId.toString())
                    view.setDetailLoading(it.response!!.message!!, true)
                }, DetailErrorLogger)
    }

    @SuppressLint("CheckResult")
    override fun loadSimilarProducts(productId: Int) {
        apiService.api.fetchSimilarProducts(productId)
                .b(IoMainObservableTransformer.instance)
                .e(b {
                    view.showSimilarProducts(it)
                }, SimilarErrorLogger)
    }

    @SuppressLint("CheckResult")
    override fun loadRecentProducts() {
        // A missing or empty list skips the request entirely.
        val recentProductList = preferenceHelper.getStringOrEmpty("recentProducts")
        if (recentProductList.isNotEmpty()) {
            // The list is split on commas, and each piece becomes one entry with an "id", in
            // order. For example, "12,34" gives "12" then "34", while "12," also sends an empty
            // id.
            val separatedProducts: List<String> = recentProductList.split(",")
            val parentObject = d_2()
            val recentProductsArray = d.m.d.a()
            for (product: String in separatedProducts) {
                val productObject = d_2()
                productObject.e("id", product)
                recentProductsArray.c.add(productObject)
            }
            parentObject.a.put("recently_products", recentProductsArray)
            val recentProductBody: RequestBody = RequestBody.create(MediaType.parse("application/json"), parentObject.toString())
            apiService.api.fetchRecentProducts(recentProductBody)
                    .b(IoMainObservableTransformer.instance)
                    .e(b {
                        view.showRecentProducts(it)
                    }, RecentErrorLogger)
        }
    }

    @SuppressLint("CheckResult")
    override fun loadRelatedProducts(productId: Int) {
        apiService.api.fetchRelatedProducts(productId)
                .b(IoMainObservableTransformer.instance)
                .e(b {
                    view.showRelatedProducts(it)
                }, RelatedErrorLogger)
    }

    @SuppressLint("CheckResult")
    override fun loadBrandRelatedProducts(productId: Int) {
        apiService.api.fetchBrandRelated(productId)
                .b(IoMainObservableTransformer.instance)
                .e(b {
                    // An empty brand list leaves the view untouched. Null data throws inside the
                    // callback.
                    if (it.brandRelatedData!!.relatedBrandProducts!!.isNotEmpty()) {
                        view.showBrandRelated(it)
                    }
                }, BrandErrorIgnorer)
    }

    @SuppressLint("CheckResult")
    override fun loadProductDetail(productId: Int) {
        apiService.api.fetchProductDetail(productId)
                .b(IoMainObservableTransformer.instance)
                .e(b {
                    view.showDetailSummary(it)
                    view.showDetailProduct(it)
                }, b {
                    // Maps HTTP status codes and parse failures to error keys for the view
                    if (it is c) {
                        // A 400 passes the error's own text to the view. 500 and 504 become
                        // "server_error", and every other status becomes "no_internet".
                        if (it.c == 400) {
                            view.showDetailError(it.e)
                        } else if (it.c == 500 || it.c == 504) {
                            view.showDetailError("server_error")
                        } else {
                            view.showDetailError("no_internet")
                        }
                    }
                    // These checks run even after the status branch, so one error can reach the
                    // view twice. A null message throws, and a lower-cased message containing
                    // "begin_array" maps to "no_product".
                    if (it is IOException) {
                        view.showDetailError("no_internet")
                    } else if (it.message!!.toLowerCase().contains("begin_array")) {
                        view.showDetailError("no_product")
                    }
                })
    }

    /**
     * Like the other loggers, this prints the stack trace only and never informs the view.
     */
    object FavoriteErrorLogger : b<Any> {
        override fun a(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }

    /**
     * Brand-related failures are dropped, so that section simply stays hidden.
     */
    object BrandErrorIgnorer : b<Any> {
        override fun a(t: Any) {
            val error = t as Throwable
            // Ignore error
        }
    }

    object RecentErrorLogger : b<Any> {
        override fun a(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }

    object RelatedErrorLogger : b<Any> {
        override fun a(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }

    object SimilarErrorLogger : b<Any> {
        override fun a(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }

    object DetailErrorLogger : b<Any> {
        override fun a(t: Any) {
            (t as Throwable).printStackTrace()
        }
    }
}
