/*
 * Receives search outcomes through four show methods: brand search results, product filter
 * results, a plain list of suggestion strings and brand listings.
 */
package app.callback

import app.data.search.BrandSearchResult
import app.data.search.ProductSearchResult
import com.gardemex.app.model.search.AllSearchProductBrandModel

interface SearchListener {
    fun showSearchResult (response: BrandSearchResult)
    fun showSearchFilter (response: ProductSearchResult)
    fun showSuggestions (suggestions:List<String>)
    fun showBrands (brands: AllSearchProductBrandModel)
    /**
     * Accepts any object and has an empty default body, so implementers may leave it out.
     */
    fun setPresenter(presenter: Any) {}
}
