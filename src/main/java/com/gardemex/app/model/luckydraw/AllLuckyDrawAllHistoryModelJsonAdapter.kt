/*
 * Converts AllLuckyDrawAllHistoryModel to and from a JSON object with the keys "response", "meta"
 * and "data". Each value goes to a delegate adapter that is fetched from the Moshi instance once,
 * when this adapter is built. fromJson reads the keys in any order into three locals and builds
 * the model only after the closing brace, so a key that is absent leaves its field null. toJson
 * writes the three keys in one fixed order.
 */
package com.gardemex.app.model.luckydraw

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllLuckyDrawAllHistoryModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllLuckyDrawAllHistoryModel>() {
  /**
   * Match indices 0, 1 and 2 from selectName drive the when branches in fromJson, so reordering
   * these names without reordering the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  /**
   * The last argument is the property name Moshi uses when it reports a failure inside this value.
   */
  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter<ResponseModel?>(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter<Meta?>(Meta::class.java,
      emptySet(), "meta")

  /**
   * The element type is built at runtime as MutableList<LuckyDrawAllHistoryModel> so Moshi
   * supplies a collection adapter that parses each element. The Kotlin property name, not the JSON
   * key "data", is the one passed for error reporting.
   */
  private val nullableMutableListOfLuckyDrawAllHistoryModelAdapter:
      JsonAdapter<MutableList<LuckyDrawAllHistoryModel>?> =
      moshi.adapter<MutableList<LuckyDrawAllHistoryModel>?>(Types.newParameterizedType(
      MutableList::class.java, LuckyDrawAllHistoryModel::class.java), emptySet(),
      "allLuckyDrawAllHistoryList")

  /**
   * An empty object {} still yields a model, with all three fields null.
   */
  override fun fromJson(reader: JsonReader): AllLuckyDrawAllHistoryModel? {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var allLuckyDrawAllHistoryList: MutableList<LuckyDrawAllHistoryModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, it is read again and the later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> allLuckyDrawAllHistoryList = nullableMutableListOfLuckyDrawAllHistoryModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole unknown value, including nested objects and arrays, so
          // the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace. It must run after hasNext turns false, or the reader stays
    // inside the object.
    reader.endObject()
    return AllLuckyDrawAllHistoryModel(
        response = response,
        meta = meta,
        allLuckyDrawAllHistoryList = allLuckyDrawAllHistoryList
    )
  }

  /**
   * All three names are written even when a property is null. What then appears for that value
   * depends on the delegate and the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value: AllLuckyDrawAllHistoryModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    nullableMutableListOfLuckyDrawAllHistoryModelAdapter.toJson(writer, value.allLuckyDrawAllHistoryList)
    writer.endObject()
  }

  /**
   * Capacity 55 covers the 49-character label: 21 for "GeneratedJsonAdapter(", 27 for the class
   * name and 1 for ")".
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("AllLuckyDrawAllHistoryModel").append(')') }
}
