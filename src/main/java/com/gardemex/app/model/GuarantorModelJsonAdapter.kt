/*
 * Converts a GuarantorModel to and from a JSON object of seven string fields. Reading collects
 * each known key into a local variable in any order, skips unknown keys and builds the model only
 * after the whole object is consumed. Writing emits the same seven keys in a fixed order. The
 * model's startDate property goes under "time_guarantor_know_borrower" and its phone property goes
 * under "phone_no", so those JSON keys do not follow the Kotlin names.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GuarantorModelJsonAdapter(moshi: Moshi) : JsonAdapter<GuarantorModel>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches 0 to
   * 6 in fromJson must stay in this same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time_guarantor_know_borrower",
      "phone_no", "name", "nrc_prefix", "nrc_type", "nrc_code", "nrc_number")

  /**
   * A single non-null String adapter serves all seven fields. A JSON null read through it comes
   * back as null, and fromJson turns that into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "time_guarantor_know_borrower")

  override fun toString(): String = "GeneratedJsonAdapter(GuarantorModel)"

  /**
   * If a key appears twice, the later value overwrites the earlier one. A key whose value is JSON
   * null fails at once, while a key that is absent fails only after endObject, with
   * missingProperty.
   */
  override fun fromJson(reader: JsonReader): GuarantorModel {
    reader.beginObject()
    var timeGuarantorKnowBorrower: String? = null
    var phoneNo: String? = null
    var name: String? = null
    var nrcPrefix: String? = null
    var nrcType: String? = null
    var nrcCode: String? = null
    var nrcNumber: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Both the name and its whole value must be skipped. Skipping only the name would leave
          // the reader positioned on a value and break the next selectName.
          reader.skipName()
          reader.skipValue()
        }
        0 -> timeGuarantorKnowBorrower = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "time_guarantor_know_borrower", "time_guarantor_know_borrower", reader)
        1 -> phoneNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone_no", "phone_no", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> nrcPrefix = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nrc_prefix", "nrc_prefix",
            reader)
        4 -> nrcType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nrc_type", "nrc_type", reader)
        5 -> nrcCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nrc_code", "nrc_code", reader)
        6 -> nrcNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nrc_number", "nrc_number",
            reader)
      }
    }
    reader.endObject()
    // The arguments are positional, so this order must match the model's constructor parameters,
    // beginning with the time_guarantor_know_borrower value.
    return GuarantorModel(
        timeGuarantorKnowBorrower ?: throw Util.missingProperty("time_guarantor_know_borrower",
            "time_guarantor_know_borrower", reader),
        phoneNo ?: throw Util.missingProperty("phone_no", "phone_no", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        nrcPrefix ?: throw Util.missingProperty("nrc_prefix", "nrc_prefix", reader),
        nrcType ?: throw Util.missingProperty("nrc_type", "nrc_type", reader),
        nrcCode ?: throw Util.missingProperty("nrc_code", "nrc_code", reader),
        nrcNumber ?: throw Util.missingProperty("nrc_number", "nrc_number", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GuarantorModel?) {
    // Null models are rejected here. Callers that need to write null must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time_guarantor_know_borrower")
    stringAdapter.toJson(writer, value.startDate)
    writer.name("phone_no")
    stringAdapter.toJson(writer, value.phone)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("nrc_prefix")
    stringAdapter.toJson(writer, value.nrcPrefix)
    writer.name("nrc_type")
    stringAdapter.toJson(writer, value.nrcType)
    writer.name("nrc_code")
    stringAdapter.toJson(writer, value.nrcCode)
    writer.name("nrc_number")
    stringAdapter.toJson(writer, value.nrcNumber)
    writer.endObject()
  }
}
