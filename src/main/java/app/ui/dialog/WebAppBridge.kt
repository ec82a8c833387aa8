/*
 * Lets JavaScript in a WebView page open native product screens and show short toasts. Each
 * @JavascriptInterface method can be called from the page once an instance is registered on the
 * WebView. The navigation methods build an Intent from the held context.
 */
package app.ui.dialog

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity

class WebAppBridge(@JvmField val context:Context) {

    @JavascriptInterface
    fun goToProductDetail(productId: String) {
        val intent = Intent(context,ProductDetailActivity::class.java)
        // The product id is passed along as the page's string, without parsing.
        intent.putExtra("productId",productId)
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun goToProductList(type: String,id:String,categoryName:String) {
        val intent = Intent(context,ProductListActivity::class.java)
        intent.putExtra("categoryName",categoryName)
        // Only the id extra that matches the type is added. An unrecognised type still opens the
        // list screen, with only categoryName set.
        when(type){
            "category" -> {
                intent.putExtra("categoryId",id)
            }
            "tag" -> {
                intent.putExtra("tagId",id)
            }
            "shop" -> {
                intent.putExtra("shopId",id)
            }
            "type" -> {
                intent.putExtra("typeId",id)
            }
            "brand" -> {
                intent.putExtra("brandId",id)
            }
        }
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
