/*
 * Converts AllStoreCartModel to and from a JSON object with the keys "response", "meta" and
 * "data", delegating each value to a field adapter obtained from Moshi at construction. fromJson
 * reads keys in any order into nullable locals and discards unrecognised ones. Only after the
 * closing brace does it check that every field was seen, so an explicit null and a missing key
 * raise different errors at different moments. toJson refuses a null model and writes the three
 * keys in fixed order.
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
 * The {@code JsonAdapter} for {@link AllStoreCartModel}.
 */
internal class AllStoreCartModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllStoreCartModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(ResponseModel::class.javaObjectType,
      emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.javaObjectType, emptySet(), "meta")

  private val storeCartModelAdapter: JsonAdapter<StoreCartModel> =
      moshi.adapter(StoreCartModel::class.javaObjectType, emptySet(), "storeCartData")

  /**
   * 39 is 21 for the prefix, 17 for "AllStoreCartModel" and 1 for the parenthesis, which is
   * shorter than the 41 used by the other two adapters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AllStoreCartModel").append(')')
  }

  override fun fromJson(reader: JsonReader): AllStoreCartModel {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var storeCartData: StoreCartModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = responseModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("response", "response", reader)
        1 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
        2 -> storeCartData = storeCartModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("storeCartData", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // When selectName returns -1 the name has not been consumed, so skipName must run before
          // skipValue to discard the right token.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AllStoreCartModel(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        storeCartData = storeCartData ?: throw Util.missingProperty("storeCartData", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AllStoreCartModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value_.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value_.meta)
    writer.name("data")
    storeCartModelAdapter.toJson(writer, value_.storeCartData)
    // Keys come out as response, meta, data whatever order they arrived in when read.
    writer.endObject()
  }
}
