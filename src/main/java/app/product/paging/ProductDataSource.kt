/*
 * Loads product pages from ServiceApi for the paging library, moving only forward by a page
 * counter. loadInitial and loadAfter send the same request on an IO thread and handle the reply on
 * the main thread. Each one advances pageNumber only while the response reports a next page.
 * Progress goes to two LiveData: state for the first load and initialState for later pages.
 * loadInitial keeps its params and callback so that the first load can be run again.
 */
package app.product.paging

import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.paging.ItemKeyedDataSource
import app.api.ServiceApi
import com.gardemex.app.model.ProductModel
import io.reactivex.android.schedulers.AndroidSchedulers

class ProductDataSource(
    private val dataManager: ServiceApi
    ): ItemKeyedDataSource<Long, ProductModel>() {
    /**
     * These are set by loadInitial; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: LoadInitialParams<Long>
    lateinit var callback: LoadInitialCallback<ProductModel>

    /**
     * The page to request next, starting at 1.
     */
    var pageNumber = 1
    /** False once a response reports no next page; loadAfter then ends the list instead of refetching. */
    var hasNextPage = true
    val initialState = MutableLiveData<NetworkState>()
    val state = MutableLiveData<NetworkState>()

    /**
     * Every item gets the current page counter as its key, not a value taken from the item.
     */
    override fun getKey(item: ProductModel): Long {
        return pageNumber.toLong()
    }

    @SuppressLint("CheckResult")
    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<ProductModel>) {
        state.postValue(LoadingState)

        this.params = params
        this.callback = callback

        // On failure only ErrorState is posted and the callback is not called, so the first load
        // stays pending until it is run again.
        dataManager.fetchProducts("260", pageNumber, "", "", "", "", "", "", "", "", "", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                state.postValue(SuccessState)
                // For example, page 1 with hasNextPage true moves the counter to 2 for the next
                // loadAfter. With false the counter stays at 1, and hasNextPage stops further
                // fetches.
                if (it.metaData!!.hasNextPage!!){
                    pageNumber++
                }
                hasNextPage = it.metaData!!.hasNextPage!!
                callback.onResult(it.productData!!.productList!!)
            }, {
                state.postValue(ErrorState("shit"))
            })
    }

    /**
     * Left empty because the list only grows at its end.
     */
    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<ProductModel>) {}

    @SuppressLint("CheckResult")
    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<ProductModel>) {
        if (!hasNextPage) {
            callback.onResult(emptyList())
            return
        }
        // Progress for later pages goes to initialState, not to state.
        initialState.postValue(LoadingState)

        dataManager.fetchProducts("260", pageNumber, "", "", "", "", "", "", "", "", "", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                initialState.postValue(SuccessState)
                if (it.metaData!!.hasNextPage!!){
                    pageNumber++
                }
                hasNextPage = it.metaData!!.hasNextPage!!
                callback.onResult(it.productData!!.productList!!)
            }, {
                initialState.postValue(ErrorState("shit"))
            })
    }
}
