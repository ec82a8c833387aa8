/*
 * Declares product-screen loads by product id, plus saving and removing a favourite;
 * loadRecentProducts is the only one that takes no id.
 */
package app.callback

interface ProgressStepView {
    fun removeFavorite(productId: Int)
    fun saveFavorite(productId: Int)
    fun loadSimilarProducts(productId: Int)
    fun loadRecentProducts()
    fun loadRelatedProducts(productId: Int)
    fun loadBrandRelatedProducts(productId: Int)
    fun loadProductDetail(productId: Int)
    // The product screen's names for the first two calls.
    fun unsaveProduct(productId: Int) = removeFavorite(productId)
    /**
     * These two are default forwarders, and overriding one stops it reaching the abstract method.
     */
    fun saveProduct(productId: Int) = saveFavorite(productId)
}
