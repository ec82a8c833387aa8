package app.buynow.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.photo.zoom.PhotoDialog
import com.gardemex.app.R
import com.gardemex.app.view.buynow.BuyNowActivity
import java.util.Locale

class BuyNowBottomSheet {

    // action: 0 opens the photo zoom, 1 handles buy now or cart, 2 closes the sheet
    inner class ProductClickListener(private val action: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {

                0 -> {
                    // requireActivity throws when the sheet is detached, so the zoom only opens
                    // while attached.
                    if (activity != null) {
                        val childFragmentManager = requireActivity().supportFragmentManager
                        val photZoomDialog = PhotoDialog()
                        val bundle = Bundle()
                        bundle.putString("PHOTO_ARG", photoUrl)
                        photZoomDialog.arguments = bundle
                        photZoomDialog.show(childFragmentManager, "photozoom")
                    }
                }
                1 -> {
                    val buyNow = productData.productData

                    var tempCategories = ""
                    var tempCategoriesSlug = ""
                    var tempTags = ""
                    var tempTagsSlug = ""

                    val categoryList = buyNow!!.categories
                    if (!categoryList.isNullOrEmpty()) {
                        for (index in categoryList.indices) {
                            // Names and slugs are joined with commas and no trailing comma, so
                            // categories A and B give "A,B". An empty or null list leaves both
                            // strings empty.
                            val isLast = index == categoryList.size - 1
                            tempCategories += categoryList[index].nameEn + (if (isLast) "" else ",")
                            tempCategoriesSlug += categoryList[index].slug + (if (isLast) "" else ",")
                        }
                    }

                    val tagList = buyNow.tags
                    if (!tagList.isNullOrEmpty()) {
                        for (index in tagList.indices) {
                            val isLast = index == tagList.size - 1
                            tempTags += tagList[index].id.toString() + (if (isLast) "" else ",")
                            tempTagsSlug += tagList[index].slug + (if (isLast) "" else ",")
                        }
                    }

                    val parentItemPrice = buyNow.attribute!!.productVariation
                    if (!parentItemPrice.isNullOrEmpty()) {
                        // Every variation attribute must have a chosen value before matching
                        // starts, so the counts must be equal.
                        if (tempChildIds.size == variationSize) {
                            var userchoice: Int = -1
                            // The first child entry whose attributeValueList holds every chosen
                            // value wins. For example, choices [3, 7] match a list [3, 7, 9] but
                            // not [3, 9]. With no choices the inner loop never runs, isMatched
                            // stays false and the "no item" toast is shown.
                            for (index in buyNow.attribute.childProductIds!!.indices) {
                                // isMatched is reset for each child so an earlier partial match
                                // never carries over.
                                var isMatched = false
                                for (innerIndex in tempChildIds.indices) {
                                    if (!buyNow.attribute.childProductIds[index][0].attributeValueList!!
                                            .contains(tempChildIds[innerIndex])
                                    ) {
                                        isMatched = false
                                        break
                                    }
                                    isMatched = true
                                }
                                if (isMatched) {
                                    userchoice = index
                                    break
                                }
                            }
                            if (!(userchoice < 0)) {


                                // The position sent on is an index into childProducts, found by
                                // id, not the index into childProductIds.
                                var matchedChildProductIdsIndex: Int = -1
                                for (itemIndex in buyNow.childProducts!!.indices) {
                                    if (buyNow.childProducts[itemIndex].id == buyNow.attribute.childProductIds[userchoice][0].childProductId) {
                                        matchedChildProductIdsIndex = itemIndex
                                        break
                                    }
                                }
                                val selectedChildData = buyNow.childProducts.get(index = matchedChildProductIdsIndex)
                                // Stock is compared case-insensitively, and a null status counts
                                // as out of stock.
                                if (selectedChildData.stockStatus != null && selectedChildData.stockStatus!!
                                        .lowercase(Locale.getDefault()) == "in_stock"
                                ) {
                                    // Any value other than "buynow", compared case-insensitively,
                                    // takes the add-to-cart path.
                                    if (buyNowOrCart.lowercase(Locale.getDefault()) == "buynow") {
                                        dismiss()
                                        // Quantity is parsed from the label text, so the label
                                        // must hold a plain integer or toInt throws.
                                        trackBuyNowData(tvOrderQuantity.text.toString().toInt(),
                                            selectedChildData.id!!,
                                            selectedChildData.regularPrice!!,
                                            selectedChildData.type,
                                            selectedChildData.currency!!,
                                            selectedChildData.sku,
                                            selectedChildData.name,
                                            category = tempCategories,
                                            categorySlug = tempCategoriesSlug,
                                            tags = tempTags,
                                            slug = tempTagsSlug)
                                        val intent = Intent(context, BuyNowActivity::class.java)
                                        intent.putExtra("productDetailData", productData)
                                        // The receiver reads childPosition as an index into
                                        // childProducts, and -1 on the plain product path.
                                        intent.putExtra("childPosition", matchedChildProductIdsIndex)
                                        intent.putExtra("quantity",
                                            tvOrderQuantity.text.toString().toInt())
                                        // CLEAR_TOP removes activities above an existing
                                        // BuyNowActivity rather than stacking a second one.
                                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        startActivity(intent)
                                    } else {
                                        // Only the cart path needs connectivity here; the buy-now
                                        // path hands off to BuyNowActivity directly.
                                        if (networkUtils.isConnected(requireContext())!!) {

                                            buyNowFragmentPresenter.showProductDetail(productData,
                                                tvOrderQuantity.text.toString().toInt(),
                                                matchedChildProductIdsIndex)
                                        } else {
                                            // Showing a dialog on a finishing activity can fail
                                            // with a window token error, so it is skipped then.
                                            if (!requireActivity().isFinishing) {
                                                dialogUtils.showInfoDialog(requireContext(),
                                                    getString(R.string.lbl_no_internet))
                                            }
                                        }
                                    }
                                } else {
                                    if (!requireActivity().isFinishing) {
                                        dialogUtils.showOutOfStockDialog(requireContext())
                                    }
                                }
                            } else {
                                Toast.makeText(requireContext(),
                                    "No Item available for your choice",
                                    Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(requireContext(),
                                "Please choose all attribute to get perfect match",
                                Toast.LENGTH_SHORT).show()
                        }
                    } else {

                        // Products without variations are checked for stock on the parent item
                        // itself.
                        if (buyNow.stockStatus != null && buyNow.stockStatus!!.lowercase(Locale.getDefault()) == "in_stock") {
                            if (buyNowOrCart.lowercase(Locale.getDefault()) == "buynow") {
                                dismiss()
                                trackBuyNowData(tvOrderQuantity.text.toString().toInt(),
                                    buyNow.id!!,
                                    buyNow.regularPrice!!,
                                    buyNow.type,
                                    buyNow.currency!!,
                                    buyNow.sku,
                                    buyNow.name,
                                    category = tempCategories,
                                    categorySlug = tempCategoriesSlug,
                                    tags = tempTags,
                                    slug = tempTagsSlug)
                                val intent = Intent(context, BuyNowActivity::class.java)
                                intent.putExtra("productDetailData", productData)
                                // -1 tells the receiver that no child variation was chosen.
                                intent.putExtra("childPosition", -1)
                                intent.putExtra("quantity",
                                    tvOrderQuantity.text.toString().toInt())
                                startActivity(intent)
                            } else {
                                if (networkUtils.isConnected(requireContext())!!) {

                                    buyNowFragmentPresenter.showProductDetail(productData,
                                        tvOrderQuantity.text.toString().toInt(),
                                        -1)
                                } else {
                                    if (!requireActivity().isFinishing) {
                                        dialogUtils.showInfoDialog(requireContext(),
                                            getString(R.string.lbl_no_internet))
                                    }
                                }
                            }
                        } else {
                            if (!requireActivity().isFinishing) {
                                dialogUtils.showOutOfStockDialog(requireContext())
                            }
                        }
                    }

                }
                2 -> {
                    dismiss()
                }
            }
        }
    }

}
