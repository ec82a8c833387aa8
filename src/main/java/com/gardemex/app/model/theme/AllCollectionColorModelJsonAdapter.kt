/*
 * Reads and writes AllCollectionColorModel as a JSON object with the keys response, meta and data.
 * Each field gets its own Moshi adapter, built once in the constructor. The list adapter is looked
 * up by the parameterized type MutableList<CollectionColorModel>, so each list element goes
 * through the CollectionColorModel adapter. fromJson collects fields in whatever order they arrive
 * and builds the model at the end, while toJson writes all three keys in a fixed order.
 */
package com.gardemex.app.model.theme

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class AllCollectionColorModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AllCollectionColorModel>() {
  /**
   * Indices follow this order: 0 response, 1 meta, 2 data. The when branches in fromJson depend on
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
      emptySet(), "meta")

  private val nullableMutableListOfCollectionColorModelAdapter:
      JsonAdapter<MutableList<CollectionColorModel>?> =
      moshi.adapter(
      Types.newParameterizedType(MutableList::class.java, CollectionColorModel::class.java),
      emptySet(), "data")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): AllCollectionColorModel? {
    reader.beginObject()
    var response: ResponseModel? = null
    var meta: Meta? = null
    var data: MutableList<CollectionColorModel>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> data = nullableMutableListOfCollectionColorModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped along with their values, e.g. {"meta":{},"page":2} sets only
          // meta and leaves response and data null.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AllCollectionColorModel(
      response = response,
      meta = meta,
      data = data
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: AllCollectionColorModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    nullableMutableListOfCollectionColorModelAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AllCollectionColorModel)"
}
