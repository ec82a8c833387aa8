/*
 * Converts ProductRelatedModel to and from a nine-key JSON object with Moshi. fromJson matches
 * each key by its position in options, keeps values in nullable locals and builds the model once
 * the object closes. toJson writes the nine keys back in the same order. Two field adapters
 * suffice: one for the Int? id and one shared by all eight String? keys.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductRelatedModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductRelatedModel>() {
  /**
   * Each key's index in this list is the branch number in fromJson, so "id" is 0 and
   * "promotion_image" is 8. New keys belong at the end unless every later branch is renumbered.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "sku",
      "regular_price", "currency", "discount_price", "image_url", "save", "promotion_image")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Absent keys leave their locals null, and unknown keys are skipped together with their values.
   * A repeated key keeps the last value. For {"id": 3, "image_url": "a.png"}, selectName yields 0
   * and then 6, giving a model with id 3 and url "a.png".
   */
  public override fun fromJson(reader: JsonReader): ProductRelatedModel? {
    reader.beginObject()
    var iD: Int? = null
    var name: String? = null
    var sku: String? = null
    var regularPrice: String? = null
    var currency: String? = null
    var discountPrice: String? = null
    var imageUrl: String? = null
    var isSaved: String? = null
    var promotionImage: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> iD = this.nullableIntAdapter.fromJson(reader)
        1 -> name = this.nullableStringAdapter.fromJson(reader)
        2 -> sku = this.nullableStringAdapter.fromJson(reader)
        3 -> regularPrice = this.nullableStringAdapter.fromJson(reader)
        4 -> currency = this.nullableStringAdapter.fromJson(reader)
        5 -> discountPrice = this.nullableStringAdapter.fromJson(reader)
        6 -> imageUrl = this.nullableStringAdapter.fromJson(reader)
        7 -> isSaved = this.nullableStringAdapter.fromJson(reader)
        8 -> promotionImage = this.nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The local imageUrl is passed as url, the property that image_url maps to in
    // ProductRelatedModel; its imageUrl getter returns that same value.
    return ProductRelatedModel(
        id = iD,
        name = name,
        sku = sku,
        regularPrice = regularPrice,
        currency = currency,
        discountPrice = discountPrice,
        url = imageUrl,
        isSaved = isSaved,
        imgPromotionUrl = promotionImage
    )
  }

  /**
   * A null value throws NullPointerException. Otherwise url is written under image_url and
   * imgPromotionUrl under promotion_image, matching the keys fromJson reads, so a round trip keeps
   * every constructor property.
   */
  public override fun toJson(writer: JsonWriter, value: ProductRelatedModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    this.nullableStringAdapter.toJson(writer, value.name)
    writer.name("sku")
    this.nullableStringAdapter.toJson(writer, value.sku)
    writer.name("regular_price")
    this.nullableStringAdapter.toJson(writer, value.regularPrice)
    writer.name("currency")
    this.nullableStringAdapter.toJson(writer, value.currency)
    writer.name("discount_price")
    this.nullableStringAdapter.toJson(writer, value.discountPrice)
    writer.name("image_url")
    this.nullableStringAdapter.toJson(writer, value.url)
    writer.name("save")
    this.nullableStringAdapter.toJson(writer, value.isSaved)
    writer.name("promotion_image")
    this.nullableStringAdapter.toJson(writer, value.imgPromotionUrl)
    writer.endObject()
  }

  /**
   * The 45 is only the builder's starting capacity; the returned label is 41 characters.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ProductRelatedModel").append(')')
    }
}
