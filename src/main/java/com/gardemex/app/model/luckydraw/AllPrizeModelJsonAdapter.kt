/*
 * Converts AllPrizeModel to and from a JSON object with the keys "response", "meta" and "data".
 * The delegates come from Moshi once, at construction. fromJson fills locals in whatever key order
 * arrives and constructs the model after the closing brace, leaving absent keys null. toJson
 * writes response, meta and data in that order.
 */
package com.gardemex.app.model.luckydraw

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllPrizeModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllPrizeModel>() {
  /**
   * The when in fromJson relies on "response" being 0, "meta" 1 and "data" 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter<ResponseModel?>(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter<Meta?>(Meta::class.java,
      emptySet(), "meta")

  /**
   * The parameterized type MutableList<PrizeModel> lets Moshi parse the "data" array element by
   * element. The name passed is prizeData, which Moshi uses in error reports.
   */
  private val nullableMutableListOfPrizeModelAdapter: JsonAdapter<MutableList<PrizeModel>?> =
      moshi.adapter<MutableList<PrizeModel>?>(Types.newParameterizedType(MutableList::class.java,
      PrizeModel::class.java), emptySet(), "prizeData")

  /**
   * Returns a model with every field null when the object is empty.
   */
  override fun fromJson(reader: JsonReader): AllPrizeModel? {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var prizeData: MutableList<PrizeModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is parsed again and its last value is kept.
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> prizeData = nullableMutableListOfPrizeModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Drops the whole value of an unrecognised key, however deeply nested, before the next
          // name is matched.
          reader.skipValue()
        }
      }
    }
    // Reads past "}". Calling it before hasNext is false would fail, because names remain.
    reader.endObject()
    return AllPrizeModel(
        response = response,
        meta = meta,
        prizeData = prizeData
    )
  }

  /**
   * Writes each name even for null properties. The delegate and the writer settings decide what
   * follows a null.
   */
  override fun toJson(writer: JsonWriter, value: AllPrizeModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    nullableMutableListOfPrizeModelAdapter.toJson(writer, value.prizeData)
    writer.endObject()
  }

  /**
   * The reserved 39 exceeds the 35-character label: 21 for the prefix, 13 for the class name and 1
   * for ")".
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AllPrizeModel").append(')') }
}
