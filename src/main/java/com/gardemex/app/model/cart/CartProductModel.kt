/*
 * Holds one cart product as read from JSON, with the JSON key for each property set by its
 * @field:Json annotation, and lets Android pass it between components as a Parcelable. The
 * prefixed getters (productId, productName and so on) return the current value of the matching
 * property. writeToParcel and CREATOR.createFromParcel share one binary layout: the reader
 * rebuilds the object by reading values back in exactly the order they were written. Any property
 * added, removed or reordered must change both methods in the same way, or later fields are read
 * from the wrong bytes.
 */
package com.gardemex.app.model.cart

import android.os.Parcel
import android.os.Parcelable
import com.gardemex.app.model.DetailCategoryModel
import com.gardemex.app.model.TagModel
import com.gardemex.app.model.tierpricing.TierPriceModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi looks for an adapter class named CartProductModelJsonAdapter
 * in this package instead of using reflection, so property changes here must also be made in that
 * adapter.
 */
@JsonClass(generateAdapter = true)
data class CartProductModel(
        @field:Json(name = "id")
        val id: Int?,
        @field:Json(name = "name")
        var name: String?,
        @field:Json(name = "sku")
        var sku: String?,
        @field:Json(name = "regular_price")
        var regularPrice: String?,
        @field:Json(name = "qty")
        var qty: Int?,
        @field:Json(name = "cart_qty")
        var cartQty: Int?,
        @field:Json(name = "currency")
        val currency: String?,
        @field:Json(name = "discount_price")
        val discountPrice: String?,
        @field:Json(name = "image_url")
        val url: String?,
        @field:Json(name = "promotion_image")
        val imgPromotionUrl: String?,
        @field:Json(name = "tier_price_products")
        val tierPriceProducts: List<TierPriceModel>?,
        @field:Json(name = "tier_calculate_status")
        val tierCalculateStatus: Int?,
        @field:Json(name = "shop_id")
        val shopId: String?,
        @field:Json(name = "supplier_id")
        val supplierId: String?,
        @field:Json(name = "brand_id")
        val brandId: String?,
        @field:Json(name = "brand_name")
        val brandName: String?,
        @field:Json(name = "tags")
        val tags: MutableList<TagModel>?,
        @field:Json(name = "categories")
        val categories: MutableList<DetailCategoryModel>?,
        @field:Json(name = "parent_id")
        val parentId: Int?,
        @field:Json(name = "product_unit")
        val productUnit: String?
) : Parcelable {
    // These getters read the property on each call, so productName and productSku show any later
    // change to the var properties name and sku.
    val productId get() = id
    val productName get() = name
    val productSku get() = sku
    val imageUrl get() = url
    val promotionImageUrl get() = imgPromotionUrl


    // Returns 0 because nothing written to the parcel is a file descriptor.
    override fun describeContents(): Int = 0

    // Nullable integers and lists are preceded by a presence flag (1 = present, 0 = null);
    // lists then carry their size followed by the elements.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // id is a val, so Kotlin smart-casts it to Int inside this branch; the same works for the
        // other val properties below.
        if (id != null) {
            writeInt(1)
            writeInt(id)
        } else {
            writeInt(0)
        }
        writeString(name)
        writeString(sku)
        writeString(regularPrice)
        // qty and cartQty are var properties, which Kotlin will not smart-cast after a null check,
        // so they are copied into local vals first.
        val qty = this@CartProductModel.qty
        if (qty != null) {
            writeInt(1)
            writeInt(qty)
        } else {
            writeInt(0)
        }
        val cartQty = this@CartProductModel.cartQty
        if (cartQty != null) {
            writeInt(1)
            writeInt(cartQty)
        } else {
            writeInt(0)
        }
        writeString(currency)
        writeString(discountPrice)
        writeString(url)
        writeString(imgPromotionUrl)
        // For example, two tiers write 1, 2, then the two item records. An empty list writes 1, 0
        // and reads back as an empty list, not as null.
        if (tierPriceProducts != null) {
            writeInt(1)
            writeInt(tierPriceProducts.size)
            for (item in tierPriceProducts) {
                // Each element writes its own layout, and TierPriceModel.CREATOR must consume
                // exactly that many bytes or the next field is misread.
                item.writeToParcel(dest, 0)
            }
        } else {
            writeInt(0)
        }
        if (tierCalculateStatus != null) {
            writeInt(1)
            writeInt(tierCalculateStatus)
        } else {
            writeInt(0)
        }
        writeString(shopId)
        writeString(supplierId)
        writeString(brandId)
        writeString(brandName)
        if (tags != null) {
            writeInt(1)
            writeInt(tags.size)
            for (item in tags) {
                item.writeToParcel(dest, 0)
            }
        } else {
            writeInt(0)
        }
        if (categories != null) {
            writeInt(1)
            writeInt(categories.size)
            for (item in categories) {
                item.writeToParcel(dest, 0)
            }
        } else {
            writeInt(0)
        }
        if (parentId != null) {
            writeInt(1)
            writeInt(parentId)
        } else {
            writeInt(0)
        }
        // productUnit is written last and read last; createFromParcel must mirror every write
        // above, step by step.
        writeString(productUnit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartProductModel> = object : Parcelable.Creator<CartProductModel> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                CartProductModel(
                        if (readInt() != 0) readInt() else null,
                        readString(),
                        readString(),
                        readString(),
                        if (readInt() != 0) readInt() else null,
                        if (readInt() != 0) readInt() else null,
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        if (readInt() != 0) {
                            // The size read from the parcel presizes the list. An ArrayList is
                            // used because it satisfies both the List and MutableList parameter
                            // types.
                            val size = readInt()
                            val list = ArrayList<TierPriceModel>(size)
                            repeat(size) {
                                list.add(TierPriceModel.CREATOR.createFromParcel(parcel) as TierPriceModel)
                            }
                            list
                        } else null,
                        if (readInt() != 0) readInt() else null,
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        if (readInt() != 0) {
                            val size = readInt()
                            val list = ArrayList<TagModel>(size)
                            repeat(size) {
                                list.add(TagModel.CREATOR.createFromParcel(parcel) as TagModel)
                            }
                            list
                        } else null,
                        if (readInt() != 0) {
                            val size = readInt()
                            val list = ArrayList<DetailCategoryModel>(size)
                            repeat(size) {
                                list.add(DetailCategoryModel.CREATOR.createFromParcel(parcel) as DetailCategoryModel)
                            }
                            list
                        } else null,
                        if (readInt() != 0) readInt() else null,
                        readString()
                )
            }

            // Returns an array of nulls of the requested length, as the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int) = arrayOfNulls<CartProductModel>(size)
        }
    }
}
