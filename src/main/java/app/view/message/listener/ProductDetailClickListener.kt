/*
 * Opens the product detail screen for the product id in the message's detail data, with the other
 * product fields left empty.
 */
package app.view.message.listener

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.gardemex.app.view.message.MessageDetailActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity

class ProductDetailClickListener(val activity: MessageDetailActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            val intent = Intent(activity, ProductDetailActivity::class.java)
            // Only productId carries data; name, SKU, description, price and image are sent as
            // empty strings.
            intent.putExtra("productName", "")
            intent.putExtra("productSku", "")
            intent.putExtra("description", "")
            intent.putExtra("regularPrice", "")
            intent.putExtra("previewImage", "")
            intent.putExtra("productId", activity.detailData)
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Any exception thrown while starting the screen shows a short toast instead.
            Toast.makeText(activity, "Something Wrong", Toast.LENGTH_SHORT).show()
        }
    }
}
