/*
 * Builds the LiveData of paged products from the data source factory with pages of 15 items.
 */
package app.product.paging

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.api.ServiceApi
import com.gardemex.app.model.ProductModel

class ProductViewModel (context: Context) : ViewModel(){
    private val dataManager by lazy { ServiceApi(context, false) }
    val pagedListFactory by lazy { ProductDataSourceFactory(dataManager) }

    val pagedList : LiveData<PagedList<ProductModel>>

    init {
        // The first load asks for about 30 items, and a further page is requested when access
        // comes within 15 items of the loaded end. A maxSize of Int.MAX_VALUE keeps every loaded
        // page in memory.
        val pagedListConfig = PagedList.Config.Builder()
            .setPageSize(15)
            .setPrefetchDistance(15)
            .setInitialLoadSizeHint(15*2)
            .setMaxSize(Int.MAX_VALUE)
            .setEnablePlaceholders(true)
            .build()

        pagedList = LivePagedListBuilder(
            pagedListFactory,
            pagedListConfig)
            .build()
    }

    override fun onCleared() {
    }
}
