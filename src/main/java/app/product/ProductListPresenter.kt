/*
 * Loads categories, brands, filter options and paged products, and saves or removes favorites,
 * passing each result to a ClothingFilterView. Some calls set schedulers directly (IO or a new
 * thread for the request, main thread for the result), and the others apply
 * IoMainObservableTransformer. checkCategory chains into loadClothingFilter based on the first
 * category record returned. Only loadProducts tells error types and page numbers apart; the other
 * calls hand errors to the nested handler objects.
 */
package app.product

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.ClothingFilterView
import app.callback.ProductListContract
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.AllCategoryModel
import com.gardemex.app.model.AllProductListModel1
import com.gardemex.app.model.FavoriteSaveDeleteModel
import com.gardemex.app.model.Response.CategoryBrandResponse
import com.gardemex.app.model.clothingfilter.AllCategoryCheckModel
import com.gardemex.app.model.clothingfilter.AllClothingFilterModel
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.functions.Consumer
import java.io.IOException
import java.net.HttpURLConnection

class ProductListPresenter(private val context: Context, private val view: ClothingFilterView) : ProductListContract {
    /**
     * Built on first access, which is the first request any method makes.
     */
    val repo: ServiceApi by lazy {
        ServiceApi(context, false)
    }

    @SuppressLint("CheckResult")
    override fun addFavorite(productId: Int) {
        // Runs on a new thread per call instead of the IO pool; the server's message and false go
        // to setClothingLoading, while removeFavorite passes true. A null response or message
        // throws inside the consumer, and RxJava routes that to the error handler.
        repo.apiService.saveProduct(productId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { favoriteSaveDeleteModel: FavoriteSaveDeleteModel ->
            view.setClothingLoading(favoriteSaveDeleteModel.response!!.message!!, false)
        }, FavoriteErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun removeFavorite(productId: Int) {
        repo.apiService.unsaveProduct(productId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { favoriteSaveDeleteModel: FavoriteSaveDeleteModel ->
            view.setClothingLoading(favoriteSaveDeleteModel.response!!.message!!, true)
        }, ProductListErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun loadCategories() {
        repo.apiService.getCategories().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { model: AllCategoryModel? ->
            view.showClothingCategories(model!!)
        }, CategoryErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun loadBrands(categoryId: String) {
        repo.apiService.getCategoryBrands(categoryId).compose(IoMainObservableTransformer<CategoryBrandResponse, CategoryBrandResponse>()).subscribe(Consumer { model: CategoryBrandResponse ->
            view.showClothingBrands(model.data)
        }, CategoryErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun checkCategory(categoryId: String) {
        repo.apiService.checkCategory(categoryId).compose(IoMainObservableTransformer<AllCategoryCheckModel, AllCategoryCheckModel>()).subscribe(Consumer { model: AllCategoryCheckModel? ->
            if (model!!.categoryCheckList!![0].id == 1) {
                loadClothingFilter("Weight (lb)")
            } else if (model.categoryCheckList!![0].id == 72) {
                loadClothingFilter("Belt Size")
            }
        }, CategoryCheckErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun loadProducts(schoolID: String, categoryID: String, subCategoryID: String, pageNumber: Int, filterOne:String, filterTwo:String, filterThree:String, filterFour:String, filterFive:String, filterSix:String, filterSeven:String?, filterEight:String) {
        // fetchProducts takes its arguments in a different order: pageNumber and filterOne come
        // right after schoolID, ahead of the category IDs. filterSeven is forced with !!, so a
        // null throws before any request is made.
        repo.fetchProducts(schoolID, pageNumber, filterOne, categoryID, subCategoryID, filterTwo, filterThree, filterFour, filterFive, filterSix, filterSeven!!, filterEight).compose(IoMainObservableTransformer<AllProductListModel1, AllProductListModel1>()).subscribe(Consumer { productListModel: AllProductListModel1 ->
            if (pageNumber == 1) {
                view.setClothingRefreshing(false)
            }
            if (productListModel.productData!!.productList!!.isEmpty()) {
                // An empty list on page 1 shows "No items available" with code 200; on page 3,
                // say, an empty list triggers no view call, so the view keeps what it has.
                if (pageNumber == 1) {
                    view.showClothingProducts("No items available", productListModel, HttpURLConnection.HTTP_OK)
                }
            } else {
                view.showClothingList(productListModel)
            }
        }, Consumer { throwable: Throwable? ->
            if (throwable is HttpException) {
                // On page 1 an HTTP error, for example 503, stops refreshing and passes the
                // message, no model and 503 to showClothingProducts.
                if (pageNumber == 1) {
                    view.setClothingRefreshing(false)
                    view.showClothingProducts("Network Disconnected", null, throwable.code())
                } else {
                    // On later pages, only a code of 504 or 429 shows the empty state. Any
                    // other value leaves the view unchanged.
                    if (throwable.code() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || throwable.code() == 429) {
                        view.showClothingEmpty()
                    }
                }
            }
            // A network failure on page 2 or later shows the empty state. A throwable that is
            // neither kind, such as an exception thrown by a !! above, changes nothing in the
            // view.
            if (throwable is IOException) {
                if (pageNumber > 1) {
                    view.showClothingEmpty()
                } else {
                    // Page 1 passes 0 as the code here because no code is available.
                    view.showClothingProducts("Network Disconnected", null, 0)
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    fun loadClothingFilter(filterName:String) {
        repo.apiService.getClothingFilters(filterName).compose(IoMainObservableTransformer<AllClothingFilterModel, AllClothingFilterModel>()).subscribe(Consumer { model: AllClothingFilterModel ->
            view.showClothingFilter(model, filterName)
        }, ClothingFilterErrorHandler)
    }

    /**
     * Handles errors for both loadCategories and loadBrands. This object and the handler objects
     * below accept the throwable and do nothing, so those failures produce no view callback.
     */
    private object CategoryErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }
    }

    private object ProductListErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }
    }

    private object FavoriteErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }
    }

    private object CategoryCheckErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }
    }

    private object ClothingFilterErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }
    }
}
