/*
 * Converts HomeProductModel to and from a flat JSON object with Moshi's streaming reader and
 * writer. Each key name is matched by its position in options. Each matched value is decoded by
 * one of two nullable delegate adapters, both built once in the constructor. Reading collects
 * values into locals and builds the model only after endObject, so the whole object is consumed
 * first. Writing calls name for all ten keys in one fixed order.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class HomeProductModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HomeProductModel>() {
  /**
   * The index in this list is the number selectName returns, so the when branches in fromJson must
   * keep the same order; for example "sku" sits at index 2 and fills sku.
   */
  val options: JsonReader.Options = JsonReader.Options.of("id", "name", "sku", "regular_price", "currency", "discount_price", "image_url", "promotion_image_url", "promotion_url", "save")

  /**
   * javaObjectType asks Moshi for the boxed Integer adapter, which accepts a JSON null for id.
   */
  val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): HomeProductModel {
    // Any key absent from the input leaves its local at null, and a repeated key overwrites the
    // value read earlier.
    var id: Int? = null
    var name: String? = null
    var sku: String? = null
    var regularPrice: String? = null
    var currency: String? = null
    var discountPrice: String? = null
    var imageUrl: String? = null
    var promotionImageUrl: String? = null
    var promotionUrl: String? = null
    var save: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> sku = nullableStringAdapter.fromJson(reader)
        3 -> regularPrice = nullableStringAdapter.fromJson(reader)
        4 -> currency = nullableStringAdapter.fromJson(reader)
        5 -> discountPrice = nullableStringAdapter.fromJson(reader)
        6 -> imageUrl = nullableStringAdapter.fromJson(reader)
        7 -> promotionImageUrl = nullableStringAdapter.fromJson(reader)
        8 -> promotionUrl = nullableStringAdapter.fromJson(reader)
        9 -> save = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The image_url value goes into the url constructor parameter; imageUrl on the model is only a
    // getter over it.
    return HomeProductModel(
        id = id,
        name = name,
        sku = sku,
        regularPrice = regularPrice,
        currency = currency,
        discountPrice = discountPrice,
        url = imageUrl,
        promotionImageUrl = promotionImageUrl,
        promotionUrl = promotionUrl,
        isSaved = save)
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter,
      value: HomeProductModel?) {
    // A null model is rejected here instead of being written as JSON null; nullSafe() wraps the
    // adapter to handle that case.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("sku")
    nullableStringAdapter.toJson(writer, value.sku)
    writer.name("regular_price")
    nullableStringAdapter.toJson(writer, value.regularPrice)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value.currency)
    writer.name("discount_price")
    nullableStringAdapter.toJson(writer, value.discountPrice)
    writer.name("image_url")
    // The url property is written back under image_url, mirroring how fromJson reads it.
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("promotion_image_url")
    nullableStringAdapter.toJson(writer, value.promotionImageUrl)
    writer.name("promotion_url")
    nullableStringAdapter.toJson(writer, value.promotionUrl)
    writer.name("save")
    nullableStringAdapter.toJson(writer, value.isSaved)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(HomeProductModel)"
  }
}
