/*
 * Reads and writes AllMyOrderModel as a JSON object by passing each of its three keys to the Moshi
 * adapter for that field's type. The constructor gets all sub-adapters once from the given Moshi.
 * fromJson then walks the object key by key, and toJson writes the keys in a fixed order.
 */
package com.gardemex.app.model.myorder

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllMyOrderModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllMyOrderModel>() {
  /**
   * A position here is the index selectName returns, so the 0, 1 and 2 branches in fromJson must
   * follow this order; for example, the key data gives 2.
   */
  val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(),
      "meta")

  /**
   * Built as a parameterized List<MyOrderModel> type so that each array element is parsed through
   * the MyOrderModel adapter that Moshi supplies.
   */
  val nullableListOfMyOrderModelAdapter: JsonAdapter<List<MyOrderModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MyOrderModel::class.java),
      emptySet(), "myOrderList")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AllMyOrderModel").append(')') }

  override fun fromJson(reader: JsonReader): AllMyOrderModel {
    reader.beginObject()
    var response: ResponseModel? = null
    var meta: Meta? = null
    var myOrderList: List<MyOrderModel>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> myOrderList = nullableListOfMyOrderModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed. The name is dropped first, then the whole value with any nested
          // content, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appeared stay null, and a repeated key keeps the last value read.
    return AllMyOrderModel(
      response = response,
      meta = meta,
      myOrderList = myOrderList
    )
  }

  override fun toJson(writer: JsonWriter, value: AllMyOrderModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    nullableListOfMyOrderModelAdapter.toJson(writer, value.myOrderList)
    writer.endObject()
  }
}
