/*
 * Reads and writes InstalmentCustomerDocInfoModel as a JSON object with one integer key,
 * instalment_user_id. Reading ignores every other key.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InstalmentCustomerDocInfoModelJsonAdapter(moshi: Moshi) : JsonAdapter<InstalmentCustomerDocInfoModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("instalment_user_id")

  /**
   * The Int adapter rejects non-numeric values. A JSON null comes back as null and becomes an
   * unexpectedNull error below.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "instalment_user_id")

  override fun toString(): String = "GeneratedJsonAdapter(InstalmentCustomerDocInfoModel)"

  override fun fromJson(reader: JsonReader): InstalmentCustomerDocInfoModel {
    reader.beginObject()
    var instalmentUserId: Int? = null
    while (reader.hasNext()) {
      // The only known key maps to index 0. For example, {"instalment_user_id": 7, "x": true}
      // reads id 7 and skips x.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> instalmentUserId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instalment_user_id",
            "instalment_user_id", reader)
      }
    }
    reader.endObject()
    // Construction fails with missingProperty if instalmentUserId never appeared, for example
    // with an empty object {}.
    return InstalmentCustomerDocInfoModel(
        instalmentUserId ?: throw Util.missingProperty("instalment_user_id", "instalment_user_id", reader))
  }

  /**
   * Always writes exactly the one key. A null model throws unless the adapter is wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: InstalmentCustomerDocInfoModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("instalment_user_id")
    intAdapter.toJson(writer, value.instalmentUserId)
    writer.endObject()
  }
}
