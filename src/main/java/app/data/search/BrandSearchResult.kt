package app.data.search

import com.gardemex.app.model.search.ProductBrandModel
import com.squareup.moshi.Json

/**
 * Brands matching a search keyword.
 */
data class BrandSearchResult(
    @Json(name = "brands") val brands: List<ProductBrandModel>?
)
