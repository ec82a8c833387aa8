/*
 * Converts InstalmentCustomerInfoModel to and from a JSON object with the keys instalment_user_id
 * (integer) and company_name (string). Reading accepts the keys in any order, skips unknown ones
 * and requires both known keys to be present and non-null. Writing always emits both keys in a
 * fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InstalmentCustomerInfoModelJsonAdapter(moshi: Moshi) : JsonAdapter<InstalmentCustomerInfoModel>() {
  /**
   * Index 0 is instalment_user_id and index 1 is company_name. The when branches in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("instalment_user_id", "company_name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "instalment_user_id")

  /**
   * The String adapter is non-null, so only a missing key or a JSON null can leave companyName
   * unset.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "company_name")

  override fun toString(): String = "GeneratedJsonAdapter(InstalmentCustomerInfoModel)"

  override fun fromJson(reader: JsonReader): InstalmentCustomerInfoModel {
    reader.beginObject()
    var instalmentUserId: Int? = null
    var companyName: String? = null
    while (reader.hasNext()) {
      // Example: {"company_name":"A","instalment_user_id":3} reads both values despite the
      // reversed order. {"instalment_user_id":3} alone reaches the constructor with companyName
      // still null and fails there.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> instalmentUserId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instalment_user_id",
            "instalment_user_id", reader)
        // A JSON null for companyName is rejected rather than stored as an empty string.
        1 -> companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company_name",
            "company_name", reader)
      }
    }
    reader.endObject()
    // Each missing field throws missingProperty with its JSON name. This happens after endObject,
    // so the error reports the first absent field in constructor order.
    return InstalmentCustomerInfoModel(
        instalmentUserId ?: throw Util.missingProperty("instalment_user_id", "instalment_user_id", reader),
        companyName ?: throw Util.missingProperty("company_name", "company_name", reader))
  }

  /**
   * A null model throws. Use nullSafe() to allow one.
   */
  override fun toJson(writer: JsonWriter, value: InstalmentCustomerInfoModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("instalment_user_id")
    intAdapter.toJson(writer, value.instalmentUserId)
    writer.name("company_name")
    stringAdapter.toJson(writer, value.companyName)
    writer.endObject()
  }
}
