/*
 * Converts ReferralModel to and from a JSON object with the keys "referral_code" and
 * "parent_customer". fromJson treats both values as optional, so a missing key leaves its property
 * null. It hands the nested object to whichever adapter Moshi resolves for ParentCustomerModel.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReferralModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReferralModel>() {

  private val options = JsonReader.Options.of("referral_code",
      "parent_customer")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "referral_code")
  /**
   * The nested object is parsed by the adapter Moshi supplies for ParentCustomerModel, so the
   * rules for its keys live there, not here.
   */
  private val nullableParentCustomerModelAdapter: JsonAdapter<ParentCustomerModel?> = moshi.adapter(
      ParentCustomerModel::class.java, emptySet(), "parent_customer")

  override fun toString(): String = "GeneratedJsonAdapter(ReferralModel)"

  override fun fromJson(reader: JsonReader): ReferralModel {
    var referralCode: String? = null
    var parentCustomer: ParentCustomerModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> referralCode = nullableStringAdapter.fromJson(reader)
        1 -> parentCustomer = nullableParentCustomerModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReferralModel(
        referralCode = referralCode,
        parentCustomer = parentCustomer
    )
  }

  /**
   * Both keys are always passed to the writer; whether a null property appears as JSON null
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ReferralModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("referral_code")
    nullableStringAdapter.toJson(writer, value.referralCode)
    writer.name("parent_customer")
    nullableParentCustomerModelAdapter.toJson(writer, value.parentCustomer)
    writer.endObject()
  }
}
