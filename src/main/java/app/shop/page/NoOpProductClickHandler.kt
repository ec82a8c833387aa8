/*
 * Product click handler whose invoke ignores the product it is given.
 */
package app.shop.page

import com.gardemex.app.model.ProductModel

object NoOpProductClickHandler : (ProductModel) -> Unit {
    override fun invoke(event: ProductModel) = Unit
}
