/*
 * Maps a JSON object with the keys response, meta and data to CouponResponseModel and back.
 * fromJson loops over the keys and hands each value to a nested adapter taken from the same Moshi
 * instance, so ResponseModel, Meta and each coupon are parsed inside those adapters. Unknown keys
 * are skipped and no key is required, so {} yields a model whose three fields are null.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CouponResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CouponResponseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta",
      "data")

  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
      emptySet(), "meta")

  /**
   * List<CouponModel> needs a parameterized Type, because the class literal List::class.java on
   * its own loses the element type.
   */
  private val nullableListOfCouponModelAdapter: JsonAdapter<List<CouponModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CouponModel::class.java),
          emptySet(), "couponData")

  override fun fromJson(reader: JsonReader): CouponResponseModel? {
    reader.beginObject()

    var response: ResponseModel? = null
    var meta: Meta? = null
    var couponData: List<CouponModel>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        // The JSON key data fills the couponData property; a null value and an absent key both
        // give null.
        2 -> couponData = nullableListOfCouponModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CouponResponseModel(
        response = response,
        meta = meta,
        couponData = couponData
    )
  }

  override fun toJson(writer: JsonWriter, value: CouponResponseModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    // Written back under the key data so the output parses again through fromJson.
    writer.name("data")
    nullableListOfCouponModelAdapter.toJson(writer, value.couponData)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CouponResponseModel)"
}
