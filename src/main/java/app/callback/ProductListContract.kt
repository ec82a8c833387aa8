package app.callback

/**
 * What ProductListActivity asks of its presenter: favourites, categories, the category check that
 * picks a clothing filter, and one page of products for the current filter state.
 */
interface ProductListContract {
    fun addFavorite(productId: Int)
    fun removeFavorite(productId: Int)
    fun loadCategories()
    fun checkCategory(categoryId: String)
    fun loadBrands(categoryId: String)
    fun loadProducts(schoolID: String, categoryID: String, subCategoryID: String, pageNumber: Int, filterOne: String, filterTwo: String, filterThree: String, filterFour: String, filterFive: String, filterSix: String, filterSeven: String?, filterEight: String)
    // ProductListActivity's names for the favourite calls.
    fun saveProduct(productId: Int) = addFavorite(productId)
    fun deleteProduct(productId: Int) = removeFavorite(productId)
}
