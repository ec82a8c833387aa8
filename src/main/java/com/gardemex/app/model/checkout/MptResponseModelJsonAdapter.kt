/*
 * Serialises MptResponseModel as a JSON object whose camelCase keys match its property names.
 * fromJson routes the three string keys through a shared string adapter and "amount" through a
 * boxed-Double adapter, skipping unknown keys, then builds the model. toJson writes all four keys
 * in table order.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MptResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MptResponseModel>() {

  /**
   * The when in fromJson switches on these positions: 0 cpsTransID, 1 amount, 2 partnerRefNo, 3
   * statusCode.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "cpsTransID",
    "amount",
    "partnerRefNo",
    "statusCode"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
    String::class.java,
    emptySet(), "cpsTransID"
  )

  /**
   * javaObjectType gives the boxed Double so null fits; an integer amount such as 2500 in the JSON
   * is read as 2500.0.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(
    Double::class.javaObjectType,
    emptySet(), "amount"
  )

  override fun toString(): String = "GeneratedJsonAdapter(MptResponseModel)"

  override fun fromJson(reader: JsonReader): MptResponseModel {
    // The local is named cpsTransId while the constructor parameter is cpsTransID; the named
    // argument in the return statement bridges the two.
    var cpsTransId: String? = null
    var amount: Double? = null
    var partnerRefNo: String? = null
    var statusCode: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cpsTransId = nullableStringAdapter.fromJson(reader)
        1 -> amount = nullableDoubleAdapter.fromJson(reader)
        2 -> partnerRefNo = nullableStringAdapter.fromJson(reader)
        3 -> statusCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MptResponseModel(
      cpsTransID = cpsTransId,
      amount = amount,
      partnerRefNo = partnerRefNo,
      statusCode = statusCode
    )
  }

  /**
   * A null input throws; otherwise every key, including any whose value is null, is passed to the
   * writer.
   */
  override fun toJson(writer: JsonWriter, value: MptResponseModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cpsTransID")
    nullableStringAdapter.toJson(writer, value.cpsTransID)
    writer.name("amount")
    nullableDoubleAdapter.toJson(writer, value.amount)
    writer.name("partnerRefNo")
    nullableStringAdapter.toJson(writer, value.partnerRefNo)
    writer.name("statusCode")
    nullableStringAdapter.toJson(writer, value.statusCode)
    writer.endObject()
  }
}
