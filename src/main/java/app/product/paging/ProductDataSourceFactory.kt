package app.product.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.api.ServiceApi
import com.gardemex.app.model.ProductModel
import kotlin.Lazy

class ProductDataSourceFactory(
    private val dataManager : ServiceApi
    ) : DataSource.Factory<Long, ProductModel>() {

    internal val sourceLiveData = MutableLiveData<ProductDataSource>()

    /**
     * Lazy, so every create() call hands back one and the same ProductDataSource.
     */
    private val sourceLazy: Lazy<ProductDataSource> = lazy{
        ProductDataSource(dataManager)
    }

    override fun create(): DataSource<Long, ProductModel> {
        // postValue works from any thread and delivers the source to observers on the main thread.
        sourceLiveData.postValue(getSource())
        return getSource()
    }

    fun getSource(): ProductDataSource {
        return sourceLazy.value
    }
}
