package app.data.search

import com.gardemex.app.model.ProductModel
import com.squareup.moshi.Json

/**
 * Sample products matching a search keyword.
 */
data class ProductSearchResult(
    @Json(name = "products") val products: List<ProductModel>?
)
