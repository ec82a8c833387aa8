/*
 * Holds a bundle product's details, filled from JSON by a Moshi-generated adapter and passed
 * between Android components as a Parcelable. writeToParcel flattens every property into the
 * parcel in one fixed order, and CREATOR.createFromParcel reads the values back in exactly that
 * order before calling the constructor. Nullable integers, lists and the variation attribute are
 * each preceded by a 1 or 0 presence flag. Strings are written bare because Parcel stores a null
 * string itself. Currency, category and child product entries are written by their own
 * writeToParcel and rebuilt by their own CREATOR, so any field added, removed or reordered must
 * change both sides together.
 */
package com.gardemex.app.model.bundleproduct

import android.annotation.SuppressLint
import com.gardemex.app.model.CurrencyModel
import com.gardemex.app.model.ProductCategoryModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.parcelizeCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
data class BundleProductDetailModel(
    @field:Json(name = "id") val id: Int?,
    @field:Json(name = "brand_id") val brandId: Int?,
    @field:Json(name = "shop_id") val shopId: Int?,
    @field:Json(name = "supplier_id") val supplierId: Int?,
    @field:Json(name = "name") var name: String?,
    @field:Json(name = "description") var description: String?,
    @field:Json(name = "specification") val specification: String?,
    @field:Json(name = "type") val type: String?,
    @field:Json(name = "sku") var sku: String?,
    @field:Json(name = "generate_sku") val generateSku: String?,
    @field:Json(name = "supplier_sku") val supplierSku: String?,
    @field:Json(name = "regular_price") var regularPrice: String?,
    @field:Json(name = "price") val price: String?,
    @field:Json(name = "qty") var qty: Int?,
    @field:Json(name = "currency") val currency: String?,
    @field:Json(name = "stock_status") val stockStatus: String?,
    @field:Json(name = "status") val status: String?,
    @field:Json(name = "backorder") val backAllow: String?,
    @field:Json(name = "discount_price") val discountPrice: String?,
    @field:Json(name = "discount_from") val discountFrom: String?,
    @field:Json(name = "discount_to") val discountTo: String?,
    @field:Json(name = "show_duration_from") val showDurationFrom: String?,
    @field:Json(name = "image_url") val imageUrl: String?,
    @field:Json(name = "promotion_link") val promotionLink: String?,
    @field:Json(name = "link") val link: String?,
    @field:Json(name = "img") val image: String?,
    @field:Json(name = "img_promotion") val imagePromotion: String?,
    @field:Json(name = "multi_currency") val multiCurrency: MutableList<CurrencyModel>?,
    @field:Json(name = "categories") val categories: MutableList<ProductCategoryModel>?,
    @field:Json(name = "save") var isSaved: String?,
    @field:Json(name = "supplier") val supplier: String?,
    @field:Json(name = "promotion_image_url") val imgPromotionUrl: String?,
    @field:Json(name = "feature_image") val imgFeatureUrl: String?,
    @field:Json(name = "img_large_url") val imgLargeUrl: String?,
    @field:Json(name = "img_small_url") val imgSmallUrl: String?,
    @field:Json(name = "child_products") val childProducts: MutableList<ProductModel>?,
    @field:Json(name = "attribute") val variationAttribute: ProductVariationAttributeModel?
) : android.os.Parcelable {
    // Zero declares that the parcel holds no file descriptors or other special objects.
    override fun describeContents() = 0
    // The write order below is a contract with createFromParcel, which has no field names to go by
    // and reads purely by position.
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        // A nullable Int is written as a flag followed by the value, so id = 5 writes 1 then 5 and
        // a null id writes only 0. The reader then skips the value read when it sees 0.
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id)
        } else dest.writeInt(0)
        if (brandId != null) {
            dest.writeInt(1)
            dest.writeInt(brandId)
        } else dest.writeInt(0)
        if (shopId != null) {
            dest.writeInt(1)
            dest.writeInt(shopId)
        } else dest.writeInt(0)
        if (supplierId != null) {
            dest.writeInt(1)
            dest.writeInt(supplierId)
        } else dest.writeInt(0)
        // Parcel.writeString accepts null and readString returns it, so strings need no presence
        // flag.
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(specification)
        dest.writeString(type)
        dest.writeString(sku)
        dest.writeString(generateSku)
        dest.writeString(supplierSku)
        dest.writeString(regularPrice)
        dest.writeString(price)
        // qty is a var, so the compiler cannot smart-cast the property; the local snapshot lets
        // the null check cast it to Int.
        val qty = this.qty
        if (qty != null) {
            dest.writeInt(1)
            dest.writeInt(qty)
        } else dest.writeInt(0)
        dest.writeString(currency)
        dest.writeString(stockStatus)
        dest.writeString(status)
        dest.writeString(backAllow)
        dest.writeString(discountPrice)
        dest.writeString(discountFrom)
        dest.writeString(discountTo)
        dest.writeString(showDurationFrom)
        dest.writeString(imageUrl)
        dest.writeString(promotionLink)
        dest.writeString(link)
        dest.writeString(image)
        dest.writeString(imagePromotion)
        // A list is written as flag, size, then each element, so two currencies give 1, 2,
        // element, element. A null list gives just 0 and an empty list gives 1, 0, which keeps
        // null and empty distinct after the round trip.
        multiCurrency?.let { list ->
            dest.writeInt(1)
            dest.writeInt(list.size)
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                // Elements are written inline with no class marker, so the reader must use the
                // matching CurrencyModel creator for every entry.
                iterator.next().writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)

        // Categories use the same flag, size and elements layout and are read back with
        // ProductCategoryModel.CREATOR.
        categories?.let { list ->
            dest.writeInt(1)
            dest.writeInt(list.size)
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                iterator.next().writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        dest.writeString(isSaved)
        dest.writeString(supplier)
        dest.writeString(imgPromotionUrl)
        dest.writeString(imgFeatureUrl)
        dest.writeString(imgLargeUrl)
        dest.writeString(imgSmallUrl)
        // Child products follow the same list layout, and each entry writes its own fields through
        // ProductModel.
        childProducts?.let { list ->
            dest.writeInt(1)
            dest.writeInt(list.size)
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                iterator.next().writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        // The attribute object gets a flag and then its own fields, and createFromParcel reads
        // those fields back with the parcelizeCreator creator.
        variationAttribute?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
    }

    companion object {
        @field:JvmField
        val CREATOR: android.os.Parcelable.Creator<BundleProductDetailModel> =
            object : android.os.Parcelable.Creator<BundleProductDetailModel> {

                override fun createFromParcel(
                    parcel: android.os.Parcel
                ): BundleProductDetailModel {
                    // This mirrors the write side. The second readInt happens only when the flag
                    // is non-zero, so a null id consumes one int and a present id consumes two.
                    val id = if (0 != parcel.readInt()) {
                        parcel.readInt()
                    } else null
                    val brandId = if (0 != parcel.readInt()) {
                        parcel.readInt()
                    } else null
                    val shopId = if (0 != parcel.readInt()) {
                        parcel.readInt()
                    } else null
                    val supplierId = if (0 != parcel.readInt()) {
                        parcel.readInt()
                    } else null
                    val name = parcel.readString()
                    val description = parcel.readString()
                    val specification = parcel.readString()
                    val type = parcel.readString()
                    val sku = parcel.readString()
                    val generateSku = parcel.readString()
                    val supplierSku = parcel.readString()
                    val regularPrice = parcel.readString()
                    val price = parcel.readString()
                    // qty sits between price and currencyCode here, just as it does in
                    // writeToParcel. Moving it on only one side would shift every later read.
                    val qty = if (0 != parcel.readInt()) {
                        parcel.readInt()
                    } else null
                    // This local is named currencyCode, but its value fills the currency property.
                    val currencyCode = parcel.readString()
                    val stockStatus = parcel.readString()
                    val status = parcel.readString()
                    val backAllow = parcel.readString()
                    val discountPrice = parcel.readString()
                    val discountFrom = parcel.readString()
                    val discountTo = parcel.readString()
                    val showDurationFrom = parcel.readString()
                    val imageUrl = parcel.readString()
                    val promotionLink = parcel.readString()
                    val link = parcel.readString()
                    val image = parcel.readString()
                    val imagePromotion = parcel.readString()
                    // capacity is the size that the writer stored, so the loop consumes exactly
                    // that many element records and leaves the parcel positioned at the category
                    // flag.
                    val mCurrencyList = if (0 != parcel.readInt()) {
                        val capacity = parcel.readInt()
                        ArrayList<CurrencyModel>(capacity).also {
                            for (i in 0 until capacity) {
                                it.add(
                                    CurrencyModel.CREATOR.createFromParcel(
                                        parcel
                                    )
                                )
                            }
                        }
                    } else null
                    // Categories are rebuilt the same way. A flag of 0 leaves the property null
                    // rather than giving it an empty list.
                    val mCategoryList = if (0 != parcel.readInt()) {
                        val capacity = parcel.readInt()
                        ArrayList<ProductCategoryModel>(capacity).also {
                            for (i in 0 until capacity) {
                                it.add(
                                    ProductCategoryModel.CREATOR.createFromParcel(
                                        parcel
                                    )
                                )
                            }
                        }
                    } else null
                    // These six strings are read in the order isSaved, supplier, promotion,
                    // feature, large, small, which is the order writeToParcel used.
                    val isSaved = parcel.readString()
                    val supplier = parcel.readString()
                    val promotionImageUrl = parcel.readString()
                    val featureImage = parcel.readString()
                    // The locals promotionImageUrl, featureImage, largeImge and smallImage go to
                    // imgPromotionUrl, imgFeatureUrl, imgLargeUrl and imgSmallUrl.
                    val largeImge = parcel.readString()
                    val smallImage = parcel.readString()
                    // Child products are rebuilt one ProductModel per stored record. Each record
                    // must be read fully before the next one starts, or later fields misalign.
                    val childProducts = if (0 != parcel.readInt()) {
                        val capacity = parcel.readInt()
                        ArrayList<ProductModel>(capacity).also {
                            for (i in 0 until capacity) {
                                it.add(
                                    ProductModel.CREATOR.createFromParcel(
                                        parcel
                                    )
                                )
                            }
                        }
                    } else null
                    // This flag is the last value written, so nothing follows the attribute's own
                    // fields in this object's slice of the parcel.
                    val variationAttribute = if (0 != parcel.readInt()) {
                        parcelizeCreator<ProductVariationAttributeModel>().createFromParcel(parcel)
                    } else null
                    // The arguments are positional and follow the constructor's declaration order.
                    // Each must land on the property that writeToParcel wrote at the matching
                    // position. For example, the local featureImage fills imgFeatureUrl.
                    return BundleProductDetailModel(
                        id, brandId, shopId, supplierId, name, description, specification, type, sku,
                        generateSku, supplierSku, regularPrice, price, qty, currencyCode, stockStatus,
                        status, backAllow, discountPrice, discountFrom, discountTo, showDurationFrom,
                        imageUrl, promotionLink, link, image, imagePromotion, mCurrencyList,
                        mCategoryList, isSaved, supplier, promotionImageUrl, featureImage, largeImge,
                        smallImage, childProducts, variationAttribute
                    )
                }

                // Parcel calls newArray when it needs a typed array of this model. The slots start
                // null and are filled by the caller.
                override fun newArray(size: Int) = arrayOfNulls<BundleProductDetailModel>(size)

            }
    }
}
