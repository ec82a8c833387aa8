/*
 * An RxJava consumer that routes emitted Spanned text into one of two product detail text views,
 * chosen by index. For example, a consumer built with index 2 puts each emission into
 * tvProductDetail, while index 0 or 1 writes to the description view.
 */
package com.gardemex.app.view.productdetail

import android.text.Spanned
import app.ViewIds
import me.myatminsoe.mdetect.MMTextView
import io.reactivex.functions.Consumer

class ProductDetailTextConsumer(val index: Int, val activity: ProductDetailActivity) : Consumer<Spanned> {

    override fun accept(t: Spanned) {
        when (index) {
            0 -> {
                activity.findViewById<MMTextView>(ViewIds.tvProductDetailDescription).text = t
            }
            1 -> {
                activity.findViewById<MMTextView>(ViewIds.tvProductDetailDescription).text = t
            }
            // Indices 2 and 3 target the main detail text instead of the description.
            2 -> {
                activity.findViewById<MMTextView>(ViewIds.tvProductDetail).text = t
            }
            3 -> {
                activity.findViewById<MMTextView>(ViewIds.tvProductDetail).text = t
            }

            else -> throw NullPointerException()
        }
    }
}
