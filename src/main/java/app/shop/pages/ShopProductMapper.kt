/*
 * Converts a product page response into a list of SolreVioTypeModel, one per product, for use in
 * Rx map calls.
 */
package app.shop.pages

import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.solrevio.AllSolreVioProductModel
import com.gardemex.app.model.solrevio.SolreVioTypeModel
import io.reactivex.functions.Function

object ShopProductMapper :
    Function<AllSolreVioProductModel, MutableList<SolreVioTypeModel>> {
    override fun apply(response: AllSolreVioProductModel): MutableList<SolreVioTypeModel> {
        val list = mutableListOf<SolreVioTypeModel>()
        // Every element carries the same meta.hasNextPage value. An empty productList gives an
        // empty list, and meta is only read when there is at least one product.
        for (product: ProductModel in response.productList!!) {
            list.add(SolreVioTypeModel(null, product, response.meta!!.hasNextPage))
        }
        return list
    }
}
