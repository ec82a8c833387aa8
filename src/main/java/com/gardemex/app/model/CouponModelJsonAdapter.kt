/*
 * Reads and writes CouponModel as a JSON object with the keys coupon_id, coupon_amount,
 * discount_type and free_delivery. fromJson walks the object once, sends each known key by its
 * options index to a nullable String or Boolean adapter, and skips all other keys before building
 * the model. Every field is nullable, so missing keys and explicit nulls both leave the field null
 * and nothing throws.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CouponModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CouponModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coupon_id",
      "coupon_amount", "discount_type", "free_delivery")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "couponId")

  /**
   * free_delivery must be a JSON boolean or null; a quoted string such as "true" makes this
   * adapter throw.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "freeDelivery")

  override fun fromJson(reader: JsonReader): CouponModel? {
    reader.beginObject()

    var couponId: String? = null
    var couponAmount: String? = null
    var discountType: String? = null
    var freeDelivery: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> couponId = nullableStringAdapter.fromJson(reader)
        1 -> couponAmount = nullableStringAdapter.fromJson(reader)
        2 -> discountType = nullableStringAdapter.fromJson(reader)
        3 -> freeDelivery = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CouponModel(
        couponId = couponId,
        couponAmount = couponAmount,
        discountType = discountType,
        freeDelivery = freeDelivery
    )
  }

  override fun toJson(writer: JsonWriter, value: CouponModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coupon_id")
    nullableStringAdapter.toJson(writer, value.couponId)
    writer.name("coupon_amount")
    nullableStringAdapter.toJson(writer, value.couponAmount)
    writer.name("discount_type")
    nullableStringAdapter.toJson(writer, value.discountType)
    writer.name("free_delivery")
    // Null fields are handed to the writer, which emits null or drops the pair depending on its
    // serializeNulls setting.
    nullableBooleanAdapter.toJson(writer, value.freeDelivery)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CouponModel)"
}
