/*
 * Maps the seventeen-key product JSON object to AlgoliaProductModel and back with Moshi's
 * streaming API. Reading walks the object once and sends each recognised key, by its position in a
 * name table, through a shared nullable Int or String adapter. Unrecognised keys are skipped, and
 * the model is built only after the closing brace. Writing emits every key in table order, using
 * the nullable String adapter for every string except brand. The name table, the when branches in
 * fromJson and the write sequence in toJson share one ordering and must be edited together.
 */
package com.gardemex.app.model.algoliasearch

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlgoliaProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<AlgoliaProductModel>() {

  /**
   * The index in this list is what selectName returns: "id" is 0, "brand" is 11 and
   * "promotion_image" is 16, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name_en",
      "name_mm",
      "sku",
      "description_mm",
      "description_en",
      "regular_price",
      "discount_price",
      "image_origin_url",
      "image_medium_url",
      "currency",
      "brand",
      "discount_from",
      "discount_to",
      "status",
      "deleted_at",
      "promotion_image")

  /**
   * Built once per adapter instance and used for id in both directions. The boxed Integer class
   * lets null stand for a missing id.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * Used by all sixteen String properties on read, and by fifteen of them on write.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name_en")

  /**
   * This is a non-null adapter used only to write brand.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "brand")

  /**
   * A model is returned only after the whole object is consumed. Every property, brand included,
   * may be absent or null without aborting parsing.
   */
  override fun fromJson(reader: JsonReader): AlgoliaProductModel {
    // A local is set only when its key appears. A repeated key overwrites the earlier value, so
    // the last occurrence wins.
    var id: Int? = null
    var nameEn: String? = null
    var nameMm: String? = null
    var sku: String? = null
    // Locals use camelCase even where the model keeps a snake_case property, as with
    // description_mm and image_origin_url. The named arguments in the constructor call map each
    // local back to its property.
    var descriptionMm: String? = null
    var descriptionEn: String? = null
    var regularPrice: String? = null
    var discountPrice: String? = null
    var imageOriginUrl: String? = null
    var imageMediumUrl: String? = null
    var currency: String? = null
    var brand: String? = null
    var discountFrom: String? = null
    var discountTo: String? = null
    var status: String? = null
    var deletedAt: String? = null
    var promotionImage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName compares the next key against the prepared table. On -1 no entry matched and
      // the name has not been consumed, which is why skipName must run before skipValue.
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> nameEn = nullableStringAdapter.fromJson(reader)
        2 -> nameMm = nullableStringAdapter.fromJson(reader)
        3 -> sku = nullableStringAdapter.fromJson(reader)
        4 -> descriptionMm = nullableStringAdapter.fromJson(reader)
        5 -> descriptionEn = nullableStringAdapter.fromJson(reader)
        6 -> regularPrice = nullableStringAdapter.fromJson(reader)
        7 -> discountPrice = nullableStringAdapter.fromJson(reader)
        8 -> imageOriginUrl = nullableStringAdapter.fromJson(reader)
        9 -> imageMediumUrl = nullableStringAdapter.fromJson(reader)
        10 -> currency = nullableStringAdapter.fromJson(reader)
        // A brand key that is present with value null leaves brand null.
        11 -> brand = nullableStringAdapter.fromJson(reader)
        12 -> discountFrom = nullableStringAdapter.fromJson(reader)
        13 -> discountTo = nullableStringAdapter.fromJson(reader)
        14 -> status = nullableStringAdapter.fromJson(reader)
        15 -> deletedAt = nullableStringAdapter.fromJson(reader)
        16 -> promotionImage = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace leaves the reader positioned just after this object, ready for
    // whatever value follows it.
    reader.endObject()
    // Every property, brand included, simply stays null when absent.
    return AlgoliaProductModel(
        id = id,
        nameEn = nameEn,
        nameMm = nameMm,
        sku = sku,
        description_mm = descriptionMm,
        description_en = descriptionEn,
        regularPrice = regularPrice,
        discountPrice = discountPrice,
        image_origin_url = imageOriginUrl,
        imageMediumUrl = imageMediumUrl,
        currency = currency,
        brand = brand,
        discountFrom = discountFrom,
        discountTo = discountTo,
        status = status,
        deleted_at = deletedAt,
        promotionImage = promotionImage
    )
  }

  /**
   * Throws on a null model rather than writing a JSON null. Every key is then written in table
   * order, and a null property is handed to its adapter as null.
   */
  override fun toJson(writer: JsonWriter, `value`: AlgoliaProductModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name_en")
    nullableStringAdapter.toJson(writer, value.nameEn)
    writer.name("name_mm")
    nullableStringAdapter.toJson(writer, value.nameMm)
    writer.name("sku")
    nullableStringAdapter.toJson(writer, value.sku)
    writer.name("description_mm")
    nullableStringAdapter.toJson(writer, value.description_mm)
    writer.name("description_en")
    nullableStringAdapter.toJson(writer, value.description_en)
    writer.name("regular_price")
    nullableStringAdapter.toJson(writer, value.regularPrice)
    writer.name("discount_price")
    nullableStringAdapter.toJson(writer, value.discountPrice)
    writer.name("image_origin_url")
    nullableStringAdapter.toJson(writer, value.image_origin_url)
    writer.name("image_medium_url")
    nullableStringAdapter.toJson(writer, value.imageMediumUrl)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value.currency)
    writer.name("brand")
    stringAdapter.toJson(writer, value.brand)
    writer.name("discount_from")
    nullableStringAdapter.toJson(writer, value.discountFrom)
    writer.name("discount_to")
    nullableStringAdapter.toJson(writer, value.discountTo)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("deleted_at")
    nullableStringAdapter.toJson(writer, value.deleted_at)
    writer.name("promotion_image")
    nullableStringAdapter.toJson(writer, value.promotionImage)
    writer.endObject()
  }

  /**
   * Produces GeneratedJsonAdapter(AlgoliaProductModel), naming the model type this adapter
   * handles.
   */
  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("AlgoliaProductModel").append(')')
  }
}
