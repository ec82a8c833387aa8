/*
 * Converts CartProductModel to and from a JSON object using Moshi's streaming reader and writer.
 * The constructor looks up one child adapter per property type: a shared Int? adapter, a shared
 * String? adapter and three list adapters. Every field then reuses these adapters. fromJson
 * accepts keys in any order, matches them by index against options, and builds the model once the
 * object ends. toJson writes every key in a fixed order. Whether a null value appears in the
 * output is left to the writer's null-serialization setting.
 */
package com.gardemex.app.model.cart

import com.gardemex.app.model.DetailCategoryModel
import com.gardemex.app.model.TagModel
import com.gardemex.app.model.tierpricing.TierPriceModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CartProductModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CartProductModel>() {
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CartProductModel").append(')')
  }

  /**
   * selectName returns each key's position in this list (id → 0, qty → 4, product_unit → 19), and
   * the when branches in fromJson are keyed by those numbers. A new key must be appended here and
   * given a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name",
      "sku",
      "regular_price",
      "qty",
      "cart_qty",
      "currency",
      "discount_price",
      "image_url",
      "promotion_image",
      "tier_price_products",
      "tier_calculate_status",
      "shop_id",
      "supplier_id",
      "brand_id",
      "brand_name",
      "tags",
      "categories",
      "parent_id",
      "product_unit")

  /**
   * javaObjectType requests the boxed Integer type, whose adapter accepts JSON null; the primitive
   * int adapter would reject it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "name")

  /**
   * Types.newParameterizedType describes List<TierPriceModel>, so Moshi builds a list adapter that
   * decodes each element with TierPriceModel's adapter.
   */
  private val nullableListOfTierPriceModelAdapter: JsonAdapter<List<TierPriceModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TierPriceModel::class.java),
      setOf(), "tierPriceProducts")

  private val nullableMutableListOfTagModelAdapter: JsonAdapter<MutableList<TagModel>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, TagModel::class.java),
      setOf(), "tags")

  private val nullableMutableListOfDetailCategoryModelAdapter:
      JsonAdapter<MutableList<DetailCategoryModel>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      DetailCategoryModel::class.java), setOf(), "categories")

  /**
   * Every local starts as null, so a key missing from the JSON leaves that property null in the
   * result. If a key appears twice, the later value overwrites the earlier one.
   */
  public override fun fromJson(reader: JsonReader): CartProductModel {
    var productId: Int? = null
    var productName: String? = null
    var productSku: String? = null
    var regularPrice: String? = null
    var qty: Int? = null
    var cartQty: Int? = null
    var currency: String? = null
    var discountPrice: String? = null
    var imageUrl: String? = null
    var promotionImageUrl: String? = null
    var tierPriceProducts: List<TierPriceModel>? = null
    var tierCalculateStatus: Int? = null
    var shopId: String? = null
    var supplierId: String? = null
    var brandId: String? = null
    var brandName: String? = null
    var tags: MutableList<TagModel>? = null
    var categories: MutableList<DetailCategoryModel>? = null
    var parentId: Int? = null
    var productUnit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes the name when it matches and returns -1 otherwise, leaving the name
      // unread for skipName.
      when (reader.selectName(options)) {
        0 -> productId = nullableIntAdapter.fromJson(reader)
        1 -> productName = nullableStringAdapter.fromJson(reader)
        2 -> productSku = nullableStringAdapter.fromJson(reader)
        3 -> regularPrice = nullableStringAdapter.fromJson(reader)
        4 -> qty = nullableIntAdapter.fromJson(reader)
        5 -> cartQty = nullableIntAdapter.fromJson(reader)
        6 -> currency = nullableStringAdapter.fromJson(reader)
        7 -> discountPrice = nullableStringAdapter.fromJson(reader)
        8 -> imageUrl = nullableStringAdapter.fromJson(reader)
        9 -> promotionImageUrl = nullableStringAdapter.fromJson(reader)
        10 -> tierPriceProducts = nullableListOfTierPriceModelAdapter.fromJson(reader)
        11 -> tierCalculateStatus = nullableIntAdapter.fromJson(reader)
        12 -> shopId = nullableStringAdapter.fromJson(reader)
        13 -> supplierId = nullableStringAdapter.fromJson(reader)
        14 -> brandId = nullableStringAdapter.fromJson(reader)
        15 -> brandName = nullableStringAdapter.fromJson(reader)
        16 -> tags = nullableMutableListOfTagModelAdapter.fromJson(reader)
        17 -> categories = nullableMutableListOfDetailCategoryModelAdapter.fromJson(reader)
        18 -> parentId = nullableIntAdapter.fromJson(reader)
        19 -> productUnit = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so the next
          // loop pass starts at the following name.
          reader.skipValue()
        }
      }
    }
    // endObject must be called after hasNext returns false so the reader moves past the closing
    // brace.
    reader.endObject()
    // The local names follow the model's getter names, but the constructor takes the property
    // names: imageUrl goes to url and promotionImageUrl goes to imgPromotionUrl.
    return CartProductModel(
        id = productId,
        name = productName,
        sku = productSku,
        regularPrice = regularPrice,
        qty = qty,
        cartQty = cartQty,
        currency = currency,
        discountPrice = discountPrice,
        url = imageUrl,
        imgPromotionUrl = promotionImageUrl,
        tierPriceProducts = tierPriceProducts,
        tierCalculateStatus = tierCalculateStatus,
        shopId = shopId,
        supplierId = supplierId,
        brandId = brandId,
        brandName = brandName,
        tags = tags,
        categories = categories,
        parentId = parentId,
        productUnit = productUnit
      )
    }

  public override fun toJson(writer: JsonWriter, value: CartProductModel?) {
    // A null model cannot be written directly; wrapping this adapter with nullSafe() writes JSON
    // null instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as options, and each value goes through the same child
    // adapter that fromJson uses, so output can be read back by this adapter.
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("sku")
    nullableStringAdapter.toJson(writer, value.sku)
    writer.name("regular_price")
    nullableStringAdapter.toJson(writer, value.regularPrice)
    writer.name("qty")
    nullableIntAdapter.toJson(writer, value.qty)
    writer.name("cart_qty")
    nullableIntAdapter.toJson(writer, value.cartQty)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value.currency)
    writer.name("discount_price")
    nullableStringAdapter.toJson(writer, value.discountPrice)
    writer.name("image_url")
    // The url property is written under image_url, matching branch 8 in fromJson.
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("promotion_image")
    nullableStringAdapter.toJson(writer, value.imgPromotionUrl)
    writer.name("tier_price_products")
    nullableListOfTierPriceModelAdapter.toJson(writer, value.tierPriceProducts)
    writer.name("tier_calculate_status")
    nullableIntAdapter.toJson(writer, value.tierCalculateStatus)
    writer.name("shop_id")
    nullableStringAdapter.toJson(writer, value.shopId)
    writer.name("supplier_id")
    nullableStringAdapter.toJson(writer, value.supplierId)
    writer.name("brand_id")
    nullableStringAdapter.toJson(writer, value.brandId)
    writer.name("brand_name")
    nullableStringAdapter.toJson(writer, value.brandName)
    writer.name("tags")
    nullableMutableListOfTagModelAdapter.toJson(writer, value.tags)
    writer.name("categories")
    nullableMutableListOfDetailCategoryModelAdapter.toJson(writer, value.categories)
    writer.name("parent_id")
    nullableIntAdapter.toJson(writer, value.parentId)
    writer.name("product_unit")
    nullableStringAdapter.toJson(writer, value.productUnit)
    writer.endObject()
  }
}
