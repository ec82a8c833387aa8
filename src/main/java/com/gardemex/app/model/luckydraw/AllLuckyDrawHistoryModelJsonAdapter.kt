/*
 * Converts AllLuckyDrawHistoryModel to and from a JSON object keyed "response", "meta" and "data".
 * Each value goes to a delegate taken from Moshi when this adapter is constructed. fromJson
 * gathers the values into locals as the keys come and creates the model once the object closes, so
 * missing keys give null fields. toJson emits the keys in the order response, meta, data.
 */
package com.gardemex.app.model.luckydraw

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllLuckyDrawHistoryModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllLuckyDrawHistoryModel>() {
  /**
   * The positions of these names are the indices 0, 1 and 2 tested in fromJson. The two must
   * change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  /**
   * The delegate is looked up once here, not on every call. The trailing string names the property
   * in Moshi's error messages.
   */
  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter<ResponseModel?>(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter<Meta?>(Meta::class.java,
      emptySet(), "meta")

  /**
   * Types.newParameterizedType builds MutableList<LuckyDrawHistoryModel> so each array element is
   * parsed as a LuckyDrawHistoryModel. Errors name the property luckyDrawHistoryList even though
   * the JSON key is "data".
   */
  private val nullableMutableListOfLuckyDrawHistoryModelAdapter:
      JsonAdapter<MutableList<LuckyDrawHistoryModel>?> =
      moshi.adapter<MutableList<LuckyDrawHistoryModel>?>(Types.newParameterizedType(MutableList::class.java,
      LuckyDrawHistoryModel::class.java), emptySet(), "luckyDrawHistoryList")

  /**
   * Parses {} into a model whose three fields are all null.
   */
  override fun fromJson(reader: JsonReader): AllLuckyDrawHistoryModel? {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var luckyDrawHistoryList: MutableList<LuckyDrawHistoryModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name outside options. A duplicated known key overwrites the
      // value read before it.
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> luckyDrawHistoryList = nullableMutableListOfLuckyDrawHistoryModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    // Must follow the loop. Without it the enclosing parse would still be positioned inside this
    // object.
    reader.endObject()
    return AllLuckyDrawHistoryModel(
        response = response,
        meta = meta,
        luckyDrawHistoryList = luckyDrawHistoryList
    )
  }

  /**
   * Every name is emitted whether or not its property is null. How a null value is rendered is
   * decided by the delegate and the writer.
   */
  override fun toJson(writer: JsonWriter, value: AllLuckyDrawHistoryModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    nullableMutableListOfLuckyDrawHistoryModelAdapter.toJson(writer, value.luckyDrawHistoryList)
    writer.endObject()
  }

  /**
   * The label is 46 characters: 21 for the prefix, 24 for the class name and 1 for ")". It fits
   * the 51 reserved.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("AllLuckyDrawHistoryModel").append(')') }
}
