/*
 * Converts AllWheelDataModel to and from a JSON object keyed "response", "meta" and "data". Unlike
 * its siblings, the "data" value is one object, so no parameterized list type is built. fromJson
 * gathers values in any key order and builds the model after the object ends, with absent keys
 * left null. toJson always writes the three keys in a fixed order.
 */
package com.gardemex.app.model.luckydraw

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllWheelDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllWheelDataModel>() {
  /**
   * The indices 0 to 2 returned for these names select the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter<ResponseModel?>(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter<Meta?>(Meta::class.java,
      emptySet(), "meta")

  /**
   * A plain class adapter is enough here because "data" holds one object. Errors name the property
   * wheelData.
   */
  private val nullableWheelDataAndTNCModelAdapter: JsonAdapter<WheelDataAndTNCModel?> =
      moshi.adapter<WheelDataAndTNCModel?>(WheelDataAndTNCModel::class.java, emptySet(), "wheelData")

  /**
   * An empty object {} produces a model with null response, meta and wheelData.
   */
  override fun fromJson(reader: JsonReader): AllWheelDataModel? {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var wheelData: WheelDataAndTNCModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key is repeated, the value read later overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> wheelData = nullableWheelDataAndTNCModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown value is consumed whole, so the next hasNext sees the following name.
          reader.skipValue()
        }
      }
    }
    // Closes the object only after every name has been consumed.
    reader.endObject()
    return AllWheelDataModel(
        response = response,
        meta = meta,
        wheelData = wheelData
    )
  }

  /**
   * A null property still gets its name written. What follows depends on the delegate and the
   * writer.
   */
  override fun toJson(writer: JsonWriter, value: AllWheelDataModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    nullableWheelDataAndTNCModelAdapter.toJson(writer, value.wheelData)
    writer.endObject()
  }

  /**
   * The label has 39 characters: 21 for the prefix, 17 for the class name and 1 for ")". Capacity
   * 42 covers it.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AllWheelDataModel").append(')') }
}
