/*
 * Handles clicks for a bundle product sheet, casting target to BundleProductSheet and choosing the
 * action by the integer type. Type 0 dismisses the sheet. Type 1 joins category names and slugs
 * and tag ids and slugs into comma-separated strings. When every parent product has a chosen
 * position, it records tracking data and opens BuyNowActivity; otherwise it shows an out-of-stock
 * dialog.
 */
package unnamed

import android.content.Intent
import android.view.View
import app.bundle.product.BundleProductSheet
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.view.buynow.BuyNowActivity

/**
 * The type is fixed at construction, and any value other than 0 or 1 throws when clicked.
 */
class ActionClickListener(val type: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (target as BundleProductSheet).dismiss()
            }
            1 -> {
                val sheet = target as BundleProductSheet
                var categoriesList = ""
                var categoriesSlug = ""
                var tagList = ""
                var tagSlug = ""

                if (!sheet.allProductDetail.product!!.categories.isNullOrEmpty()) {
                    // A comma follows every entry but the last, so categories named A and B give
                    // "A,B"; a null or empty list leaves both strings empty.
                    sheet.allProductDetail.product!!.categories!!.forEachIndexed { index, categories ->
                        categoriesList += if (index == sheet.allProductDetail.product!!.categories!!.size - 1) categories.nameEn else categories.nameEn + ","
                        categoriesSlug += if (index == sheet.allProductDetail.product!!.categories!!.size - 1) categories.slug else categories.slug + ","
                    }
                }

                if (!sheet.allProductDetail.product!!.tags.isNullOrEmpty()) {
                    sheet.allProductDetail.product!!.tags!!.forEachIndexed { index, tags ->
                        tagList += if (index == sheet.allProductDetail.product!!.tags!!.size - 1) tags.id.toString() else tags.id.toString() + ","
                        tagSlug += if (index == sheet.allProductDetail.product!!.tags!!.size - 1) tags.slug else tags.slug + ","
                    }
                }

                // Buy now goes ahead only when positionQuantities has one entry per parent
                // product; for example, 3 parents with only 2 chosen falls through to the
                // out-of-stock dialog.
                if (sheet.positionQuantities.size == sheet.allProductDetail.product!!.parentProducts!!.size) {
                    val childPositions: ArrayList<Int> = arrayListOf()

                    sheet.positionQuantities.forEach {
                        // One chosen child position per parent product, in map order.
                        childPositions.add(it.value)
                    }

                    sheet.trackBundleBuyNowData(
                        sheet.quantity,
                        categoriesList,
                        categoriesSlug,
                        tagList,
                        tagSlug
                    )

                    sheet.startActivity(Intent(sheet.context, BuyNowActivity::class.java).apply {
                        putExtra("productDetailData", sheet.allProductDetail)
                        putExtra("quantity", sheet.quantity)
                        putIntegerArrayListExtra("bundleChildPosition", childPositions)
                    })
                } else {
                    // Skips the dialog while the host activity is finishing.
                    if (!sheet.requireActivity().isFinishing) {
                        sheet.dialogUtils.showOutOfStockDialog(sheet.requireContext())
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}

// Names this listener reads, served by the members that carry them.
private val AllProductDetailModel1.product get() = productData
/**
 * Reading value initialises the lazy dialog helper on first use.
 */
private val BundleProductSheet.dialogUtils get() = dialogUtilsLazy.value
