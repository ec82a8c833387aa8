package app.product

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.ClothingFilterView
import app.callback.ProductListContract
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.AllCategoryModel
import com.gardemex.app.model.AllProductListModel1
import com.gardemex.app.model.FavoriteSaveDeleteModel
import com.gardemex.app.model.clothingfilter.AllCategoryCheckModel
import com.gardemex.app.model.clothingfilter.AllClothingFilterModel
import d.n.a.a.a.c
import t.b.p.b
import java.io.IOException
import java.net.HttpURLConnection

class ProductListPresenter(private val context: Context, private val view: ClothingFilterView) : ProductListContract {
    /**
     * Built on first use with the flag false.
     */
    val repo: ServiceApi by lazy {
        ServiceApi(context, false)
    }

    @SuppressLint("CheckResult")
    override fun addFavorite(productId: Int) {
        // Save and delete differ only in the flag sent to setClothingLoading: false after saving,
        // true after deleting. Both expect a non-null response and message; !! throws otherwise.
        repo.apiService.fetchFavoriteSaveApi(productId).g(t.b.s.a.b_4).d(t.b.m.a.a.a()).e(b { favoriteSaveDeleteModel: FavoriteSaveDeleteModel ->
            view.setClothingLoading(favoriteSaveDeleteModel.response!!.message!!, false)
        }, FavoriteErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun removeFavorite(productId: Int) {
        repo.apiService.fetchFavoriteDeleteApi(productId).g(t.b.s.a.b_4).d(t.b.m.a.a.a()).e(b { favoriteSaveDeleteModel: FavoriteSaveDeleteModel ->
            view.setClothingLoading(favoriteSaveDeleteModel.response!!.message!!, true)
        }, ProductListErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun loadCategories() {
        repo.apiService.fetchCategoryApi().g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e(b { model: AllCategoryModel? ->
            view.showClothingCategories(model!!)
        }, CategoryErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun checkCategory(categoryId: String) {
        repo.apiService.fetchCategoryCheckApi(categoryId).b(IoMainObservableTransformer.instance).e(b { model: AllCategoryCheckModel? ->
            if (model!!.categoryCheckList!![0].id == 1) {
                loadClothingFilter("Weight (lb)")
            } else if (model.categoryCheckList!![0].id == 72) {
                loadClothingFilter("Belt Size")
            }
        }, CategoryCheckErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun loadProducts(schoolID: String, categoryID: String, subCategoryID: String, pageNumber: Int, filterOne:String, filterTwo:String, filterThree:String, filterFour:String, filterFive:String, filterSix:String, filterSeven:String?, filterEight:String) {
        // The arguments go out in a different order than received: filterOne follows pageNumber,
        // ahead of categoryID and subCategoryID. filterSeven must be non-null here.
        repo.fetchProductsApi(schoolID, pageNumber, filterOne, categoryID, subCategoryID, filterTwo, filterThree, filterFour, filterFive, filterSix, filterSeven!!, filterEight).b(IoMainObservableTransformer.instance).e(b { productListModel: AllProductListModel1 ->
            if (pageNumber == 1) {
                view.setClothingRefreshing(false)
            }
            // An empty later page changes nothing. Only an empty page 1 reports "No items
            // available" with HTTP_OK.
            if (productListModel.productData!!.productList!!.isEmpty()) {
                if (pageNumber == 1) {
                    view.showClothingProducts("No items available", productListModel, HttpURLConnection.HTTP_OK)
                }
            } else {
                view.showClothingList(productListModel)
            }
        }, b { throwable: Throwable? ->
            if (throwable is c) {
                if (pageNumber == 1) {
                    view.setClothingRefreshing(false)
                    view.showClothingProducts("Network Disconnected", null, throwable.c)
                } else {
                    // On later pages, only a c value of 504 or 429 shows the empty state. Any
                    // other value leaves the view unchanged.
                    if (throwable.c == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || throwable.c == 429) {
                        view.showClothingEmpty()
                    }
                }
            }
            if (throwable is IOException) {
                if (pageNumber > 1) {
                    view.showClothingEmpty()
                } else {
                    // Page 1 passes 0 as the code here because no c value is available.
                    view.showClothingProducts("Network Disconnected", null, 0)
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    fun loadClothingFilter(filterName:String) {
        repo.apiService.fetchClothingFilterApi(filterName).b(IoMainObservableTransformer.instance).e(b { model: AllClothingFilterModel ->
            view.showClothingFilter(model, filterName)
        }, ClothingFilterErrorHandler)
    }

    private object CategoryErrorHandler : b<Throwable> {
        override fun a(throwable: Throwable) {

        }
    }

    private object ProductListErrorHandler : b<Throwable> {
        override fun a(throwable: Throwable) {

        }
    }

    private object FavoriteErrorHandler : b<Throwable> {
        override fun a(throwable: Throwable) {

        }
    }

    private object CategoryCheckErrorHandler : b<Throwable> {
        override fun a(throwable: Throwable) {

        }
    }

    private object ClothingFilterErrorHandler : b<Throwable> {
        override fun a(throwable: Throwable) {

        }
    }
}
