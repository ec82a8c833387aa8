/*
 * Holds one product record that Moshi decodes from JSON and that Android passes between components
 * as a Parcelable. writeToParcel flattens every field in a fixed sequence, and
 * CREATOR.createFromParcel reads them back in that same sequence, so adding, removing or
 * reordering a field means changing both places identically. Nullable integers, nested objects and
 * lists carry a presence flag, and child and parent product lists recurse into full ProductModel
 * records. compareTo orders products by regular price, and the derived properties join category
 * and tag values into comma-separated strings.
 */
package com.gardemex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.gardemex.app.model.attribute.AttributeWithTitleModel
import com.gardemex.app.model.attribute.ChildProductIdModel
import com.gardemex.app.model.tierpricing.TierPriceModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductModel(
  @Json(name = "id") val id: Int?,
  @Json(name = "brand_id") val brandId: Int?,
  @Json(name = "brand_name") val brandName : String?,
  @Json(name ="shop_id") val shopId: String?,
  @Json(name ="supplier_id") val supplierId: String?,
  @Json(name = "name") var name: String?,
  @Json(name = "type") var type: String?,
  @Json(name = "description") var description: String?,
  @Json(name = "specification") val specification: String?,
  @Json(name = "sku") var sku: String?,
  @Json(name = "regular_price") var regularPrice: String?,
  @Json(name = "price") val price: String?,
  @Json(name = "qty") var qty: Int?,
  @Json(name = "currency") val currency: String?,
  @Json(name = "stock_status") val stockStatus: String?,
  @Json(name = "discount_price") val discountPrice: String?,
  @Json(name = "image_url") val imageUrl: String?,
  @Json(name = "url") val url: String?,
  @Json(name = "img") val image: String?,
  @Json(name = "img_promotion") val imagePromotion: String?,
  @Json(name = "save") var isSaved: String?,
  @Json(name = "promotion_image") val imgPromotionUrl: String?,
  @Json(name = "feature_image") val imgFeatureUrl: String?,
  @Json(name = "img_large_url") val imgLargeUrl: String?,
  @Json(name = "img_small_url") val imgSmallUrl: String?,
  @Json(name = "child_products") val childProducts: MutableList<ProductModel>?,
  @Json(name = "meta_data") val youtubeData: YoutubeModel?,
  @Json(name = "thumb_images") val thumbImages: List<String>?,
  @Json(name = "product_variation") val productVariationList: List<AttributeWithTitleModel>?,
  @Json(name = "attribute") val attribute: ChildProductIdModel?,
  @Json(name = "tier_calculate_status") val tierCalculateStatus: Int?,
  @Json(name = "tier_price_products") val tierPriceProducts: List<TierPriceModel>?,
  @Json(name = "free_delivery_status") val freeDeliveryStatus: String?,
  @Json(name = "total_price") val totalPrice: Int?,
  @Json(name = "parent_products") val parentProducts: MutableList<ProductModel>?,
  @Json(name = "value_name") val attributeName: String?,
  @Json(name = "group_qty") val groupQty: Int?,
  @Json(name = "use_group_qty") val useGroupQty: Int?,
  @Json(name = "promotion_qty") val promotionQty: Int?,
  @Json(name = "use_promotion_qty") val usePromotionQty: Int?,
  @Json(name = "categories") val categoryList : MutableList<DetailCategoryModel>?,
  @Json(name = "tags") val tags : MutableList<TagModel>?,
  @Json(name = "product_unit") val productUnit : String?,
  @Json(name = "parent_id") val parentId : Int?,
  @Json(name = "contact_ph_no") val contactPhNo : MutableList<String>?)
: Parcelable  , Comparable<ProductModel>{
  // Returns the same list reference as categoryList, not a copy.
  val categories get() = categoryList
  // Comma-joined category names and slugs, tag ids and tag slugs, as the analytics events send them.
  val category get() = categoryList?.joinToString(",") { "${it.nameEn}" }
  // Like category, this yields null when categoryList is null, while tagId and tagSlug fall back
  // to an empty string.
  val categorySlug get() = categoryList?.joinToString(",") { "${it.slug}" }
  // Tags with ids 3 and 7 give "3,7", and an empty or null tag list gives "".
  val tagId get() = tags?.joinToString(",") { "${it.id}" } ?: ""
  val tagSlug get() = tags?.joinToString(",") { "${it.slug}" } ?: ""

  // Both products need a non-null regularPrice that parses as an integer: a null throws
  // NullPointerException, and a value such as "12.50" throws NumberFormatException.
  override fun compareTo(other: ProductModel): Int {
    // Compares numerically, not as text, so "95" sorts before "120" in an ascending sort.
    return regularPrice!!.toInt().compareTo(other.regularPrice!!.toInt())
  }

  // Zero signals that the flattened form holds no file descriptors.
  override fun describeContents(): Int {
    return 0
  }


  // Nullable values and lists are preceded by a presence flag (1 or 0); lists also by their size.
  override fun writeToParcel(dest: Parcel, flags: Int) {

      // Flag 1 followed by the value, or only flag 0, so the reader knows whether a second int
      // follows.
      if (id != null) {
          dest.writeInt(1)
          dest.writeInt(id)
      } else {
          dest.writeInt(0)
      }
      if (brandId != null) {
          dest.writeInt(1)
          dest.writeInt(brandId)
      } else {
          dest.writeInt(0)
      }
      // Parcel.writeString accepts null and readString returns it, so String fields need no
      // presence flag.
      dest.writeString(brandName)
      dest.writeString(shopId)
      dest.writeString(supplierId)
      dest.writeString(name)
      dest.writeString(type)
      dest.writeString(description)
      dest.writeString(specification)
      dest.writeString(sku)
      dest.writeString(regularPrice)
      dest.writeString(price)
      // qty is a var, so the compiler cannot smart-cast the property after the null check. Copying
      // it to a local lets writeInt receive a non-null Int.
      val qty = this.qty
      if (qty != null) {
          dest.writeInt(1)
          dest.writeInt(qty)
      } else {
          dest.writeInt(0)
      }
      dest.writeString(currency)
      dest.writeString(stockStatus)
      dest.writeString(discountPrice)
      dest.writeString(imageUrl)
      dest.writeString(url)
      dest.writeString(image)
      dest.writeString(imagePromotion)
      dest.writeString(isSaved)
      dest.writeString(imgPromotionUrl)
      dest.writeString(imgFeatureUrl)
      dest.writeString(imgLargeUrl)
      dest.writeString(imgSmallUrl)

      // Each child writes its complete record, including its own children. For example, two
      // children produce 1, 2, and then two full product records.
      if (childProducts != null) {
          dest.writeInt(1)
          dest.writeInt(childProducts.size)
          for (item in childProducts) {
              item.writeToParcel(dest, 0)
          }
      } else {
          dest.writeInt(0)
      }
      // Nested objects get only a presence flag, with no size, before their own fields.
      if (youtubeData != null) {
          dest.writeInt(1)
          youtubeData.writeToParcel(dest, 0)
      } else {
          dest.writeInt(0)
      }
      // writeStringList records null and list length itself, and createStringArrayList on the
      // reading side restores both.
      dest.writeStringList(thumbImages)
      if (productVariationList != null) {
          dest.writeInt(1)
          dest.writeInt(productVariationList.size)
          for (item in productVariationList) {
              item.writeToParcel(dest, 0)
          }
      } else {
          dest.writeInt(0)
      }
      if (attribute != null) {
          dest.writeInt(1)
          attribute.writeToParcel(dest, 0)
      } else {
          dest.writeInt(0)
      }
      if (tierCalculateStatus != null) {
          dest.writeInt(1)
          dest.writeInt(tierCalculateStatus)
      } else {
          dest.writeInt(0)
      }
      if (tierPriceProducts != null) {
          dest.writeInt(1)
          dest.writeInt(tierPriceProducts.size)
          for (item in tierPriceProducts) {
              item.writeToParcel(dest, 0)
          }
      } else {
          dest.writeInt(0)
      }
      dest.writeString(freeDeliveryStatus)
      if (totalPrice != null) {
          dest.writeInt(1)
          dest.writeInt(totalPrice)
      } else {
          dest.writeInt(0)
      }
      if (parentProducts != null) {
          dest.writeInt(1)
          dest.writeInt(parentProducts.size)
          for (item in parentProducts) {
              item.writeToParcel(dest, 0)
          }
      } else {
          dest.writeInt(0)
      }
      dest.writeString(attributeName)
      if (groupQty != null) {
          dest.writeInt(1)
          dest.writeInt(groupQty)
      } else {
          dest.writeInt(0)
      }
      if (useGroupQty != null) {
          dest.writeInt(1)
          dest.writeInt(useGroupQty)
      } else {
          dest.writeInt(0)
      }
      if (promotionQty != null) {
          dest.writeInt(1)
          dest.writeInt(promotionQty)
      } else {
          dest.writeInt(0)
      }
      if (usePromotionQty != null) {
          dest.writeInt(1)
          dest.writeInt(usePromotionQty)
      } else {
          dest.writeInt(0)
      }

      if (categoryList != null) {
          dest.writeInt(1)
          dest.writeInt(categoryList.size)
          for (item in categoryList) {
              item.writeToParcel(dest, 0)
          }
      } else {
          dest.writeInt(0)
      }

      if (tags != null) {
          dest.writeInt(1)
          dest.writeInt(tags.size)
          for (item in tags) {
              item.writeToParcel(dest, 0)
          }
      } else {
          dest.writeInt(0)
      }
      dest.writeString(productUnit)
      // Same flag-then-value layout as the other nullable Ints, read back just before contactPhNo.
      if(parentId!=null){
          dest.writeInt(1)
          dest.writeInt(parentId)
      }else
          dest.writeInt(0)
      // Written last, so createStringArrayList must remain the last read in createFromParcel.
      dest.writeStringList(contactPhNo)

  }

  companion object {
    @Suppress("KDocMissingDocumentation")
    @JvmField
    val CREATOR: Parcelable.Creator<ProductModel> = object : Parcelable.Creator<ProductModel> {
      // Reads must mirror writeToParcel exactly. Any mismatch shifts every later read onto the
      // wrong bytes.
      override fun createFromParcel(source: Parcel): ProductModel {
        // id and brandId are read into locals before the constructor call. This gives the same
        // result as the inline if-expressions used for the later Int fields.
        val id: Int?
        if (source.readInt() != 0) {
            id = source.readInt()
        }else{
            id=null
        }
        val brandId: Int?
        if (source.readInt() != 0) {
            brandId = source.readInt()
        }else{
            brandId=null
        }
        // Kotlin evaluates named arguments in the order they are written at the call site. That
        // makes this argument order, not the constructor's parameter order, decide the read
        // sequence, and it must match writeToParcel.
        return ProductModel(
            id = id ,
            brandId = brandId,
            brandName = source.readString(),
            shopId = source.readString(),
            supplierId = source.readString(),
            name = source.readString(),

            type = source.readString(),
            description = source.readString(),
            specification = source.readString(),

            sku = source.readString(),

            regularPrice = source.readString(),
            price = source.readString(),

            qty = if (source.readInt() != 0) source.readInt() else null,

            currency = source.readString(),
            stockStatus = source.readString(),
            discountPrice = source.readString(),
            imageUrl = source.readString(),
            url = source.readString(),
            image = source.readString(),
            imagePromotion = source.readString(),
            isSaved = source.readString(),
            imgPromotionUrl = source.readString(),
            imgFeatureUrl = source.readString(),
            imgLargeUrl = source.readString(),
            imgSmallUrl = source.readString(),
            childProducts = when {
                // A nonzero flag means a size follows, then that many records. A size of 0 gives
                // an empty list rather than null, so an empty list and a missing list stay
                // distinct after the round trip.
                source.readInt() != 0 -> {
                    var size = source.readInt()
                    val list = ArrayList<ProductModel>(size)
                    // The loop counts size down to zero, reading one full record per pass.
                    while (size != 0) {
                        // Recurses through the same CREATOR, consuming the nested child's fields,
                        // and its own children, before the next sibling is read.
                        list.add(ProductModel.CREATOR.createFromParcel(source))
                        size--
                    }
                    list
                }
                else -> null
            },
            youtubeData = if (source.readInt() != 0) YoutubeModel.CREATOR.createFromParcel(source) else null,

            thumbImages = source.createStringArrayList(),

            productVariationList= when {
                // Same flag, size and records layout, with AttributeWithTitleModel's CREATOR
                // reading each element.
                source.readInt() != 0 -> {
                    var size = source.readInt()
                    val list = ArrayList<AttributeWithTitleModel>(size)
                    while (size != 0) {
                        list.add(AttributeWithTitleModel.CREATOR.createFromParcel(source))
                        size--
                    }
                    list
                }
                else -> null
            },

            attribute = if (source.readInt() != 0) ChildProductIdModel.CREATOR.createFromParcel(source) else null,

            tierCalculateStatus = if (source.readInt() != 0) source.readInt() else null,

            tierPriceProducts= when {
                // Tier price entries are read with TierPriceModel's CREATOR in the order they were
                // written.
                source.readInt() != 0 -> {
                    var size = source.readInt()
                    val list = ArrayList<TierPriceModel>(size)
                    while (size != 0) {
                        list.add(TierPriceModel.CREATOR.createFromParcel(source))
                        size--
                    }
                    list
                }
                else -> null
            },

            freeDeliveryStatus=source.readString(),
            totalPrice= if (source.readInt() != 0) source.readInt() else null,
            parentProducts= when {
                // Parent products recurse exactly like childProducts. They are read after
                // freeDeliveryStatus and totalPrice because that is where writeToParcel wrote
                // them.
                source.readInt() != 0 -> {
                    var size = source.readInt()
                    val list = ArrayList<ProductModel>(size)
                    while (size != 0) {
                        list.add(ProductModel.CREATOR.createFromParcel(source))
                        size--
                    }
                    list
                }
                else -> null
            },
            attributeName=source.readString(),
            groupQty= if (source.readInt() != 0) source.readInt() else null,
            useGroupQty= if (source.readInt() != 0) source.readInt() else null,
            promotionQty= if (source.readInt() != 0) source.readInt() else null,
            usePromotionQty= if (source.readInt() != 0) source.readInt() else null,
            categoryList= when {
                // The ArrayList built here satisfies the MutableList type that categoryList
                // declares.
                source.readInt() != 0 -> {
                    var size = source.readInt()
                    val list = ArrayList<DetailCategoryModel>(size)
                    while (size != 0) {
                        list.add(DetailCategoryModel.CREATOR.createFromParcel(source))
                        size--
                    }
                    list
                }
                else -> null
            },

            tags= when {
                // Tags come back as an ArrayList, so tagId and tagSlug behave the same after
                // unparceling as after JSON decoding.
                source.readInt() != 0 -> {
                    var size = source.readInt()
                    val list = ArrayList<TagModel>(size)
                    while (size != 0) {
                        list.add(TagModel.CREATOR.createFromParcel(source))
                        size--
                    }
                    list
                }
                else -> null
            },
            productUnit=source.readString(),
            parentId= if (source.readInt() != 0) source.readInt() else null,
            contactPhNo= source.createStringArrayList()


        )}

      // Parcel uses this to allocate typed arrays whose slots start as null and are then filled.
      override fun newArray(size: Int): Array<ProductModel?> {
        return arrayOfNulls(size)
      }
    }
  }
}
