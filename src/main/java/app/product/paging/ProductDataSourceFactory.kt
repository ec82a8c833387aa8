/*
 * Supplies the paging data source, reusing the current ProductDataSource until it is invalidated
 * and publishing each instance it returns through sourceLiveData.
 */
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
     * Lazy; create() swaps in a fresh ProductDataSource once the current one is invalidated.
     */
    @Volatile
    private var sourceLazy: Lazy<ProductDataSource> = lazy{
        ProductDataSource(dataManager)
    }

    /**
     * A still-valid source is returned again, so after this call getSource gives the same
     * instance. postValue delivers to observers on the main thread later, possibly after the
     * return.
     */
    override fun create(): DataSource<Long, ProductModel> {
        if (sourceLazy.isInitialized() && sourceLazy.value.isInvalid) {
            sourceLazy = lazy { ProductDataSource(dataManager) }
        }
        sourceLiveData.postValue(getSource())
        return getSource()
    }

    fun getSource(): ProductDataSource {
        return sourceLazy.value
    }
}
