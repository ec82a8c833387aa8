/*
 * An RxJava consumer that writes each emitted Spanned into the product detail description view.
 * Indices 0 and 1 behave the same. Any other index throws NullPointerException on the first
 * emission.
 */
package com.gardemex.app.view.productdetail

import android.text.Spanned
import app.ViewIds
import me.myatminsoe.mdetect.MMTextView
import io.reactivex.functions.Consumer

class ProductDetailDescriptionConsumer(val index: Int, val activity: ProductDetailActivity) : Consumer<Spanned> {

    override fun accept(t: Spanned) {
        when (index) {
            0 -> {
                // The view is looked up again on every emission.
                activity.findViewById<MMTextView>(ViewIds.tvProductDetailDescription).text = t
            }
            1 -> {
                activity.findViewById<MMTextView>(ViewIds.tvProductDetailDescription).text = t
            }

            else -> throw NullPointerException()
        }
    }
}
