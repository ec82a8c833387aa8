/*
 * Reads and writes AllDeliveryFeeModel as a JSON object keyed "response", "meta" and "data", using
 * one Moshi-supplied adapter per field, created when this adapter is built. fromJson gathers
 * values into nullable locals while it scans, skips unknown keys, and builds the model only after
 * endObject. All three fields are required, so an explicit JSON null throws as soon as it is read,
 * and an absent key throws after the object has been consumed.
 */
package com.gardemex.app.model.cart

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The {@code JsonAdapter} for {@link AllDeliveryFeeModel}.
 */
internal class AllDeliveryFeeModelJsonAdapter(moshi: Moshi) :
  JsonAdapter<AllDeliveryFeeModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(ResponseModel::class.javaObjectType,
      emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.javaObjectType, emptySet(), "meta")

  private val deliveryFeeModelAdapter: JsonAdapter<DeliveryFeeModel> =
      moshi.adapter(DeliveryFeeModel::class.javaObjectType, emptySet(), "deliveryFee")

  /**
   * 41 characters: 21 for the prefix, 19 for "AllDeliveryFeeModel" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AllDeliveryFeeModel").append(')')
  }

  override fun fromJson(reader: JsonReader): AllDeliveryFeeModel {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var deliveryFee: DeliveryFeeModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = responseModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("response", "response", reader)
        // Meta is required here, so a null meta fails immediately, whereas
        // AllCartProductModelJsonAdapter accepts it.
        1 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
        2 -> deliveryFee = deliveryFeeModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deliveryFee", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read wins, because each match overwrites the local.
    return AllDeliveryFeeModel(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        deliveryFee = deliveryFee ?: throw Util.missingProperty("deliveryFee", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AllDeliveryFeeModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value_.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value_.meta)
    writer.name("data")
    deliveryFeeModelAdapter.toJson(writer, value_.deliveryFee)
    writer.endObject()
  }
}
