/*
 * Handles a product tap on a shop page fragment. It first logs an analytics event describing the
 * product, then opens the product detail screen with the product's fields as intent extras.
 */
package app.shop.page

import android.content.Intent
import android.os.Bundle
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.productdetail.ProductDetailActivity

class ShopProductClickHandler(
    val owner: ShopPageFragment
) : (ProductModel) -> Unit {
    override fun invoke(model: ProductModel) {
        // run makes the fragment the receiver, so analytics, userSession, startActivity and
        // requireActivity all resolve on the fragment.
        owner.run {
            analytics.logEvent(
                "Shop Page Product Section Click Event",
                Bundle().apply {
                    putString("app_version", "7.2.8")
                    putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                    putString("product_id", model.id.toString())
                    putString("product_name", model.name)
                }
            )
            startActivity(
                Intent(requireActivity(), ProductDetailActivity::class.java).apply {
                    // The id is force-unwrapped here, so a null id throws only after the analytics
                    // event has already been logged.
                    putExtra("productId", model.id!!.toString())
                    putExtra("productName", model.name)
                    putExtra("productSku", model.sku)
                    putExtra("description", model.description)
                    putExtra("regularPrice", model.regularPrice)
                    putExtra("previewImage", model.imageUrl)
                }
            )
        }
    }
}
