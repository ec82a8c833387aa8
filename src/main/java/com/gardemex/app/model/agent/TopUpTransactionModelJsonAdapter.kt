/*
 * Converts between a JSON object and TopUpTransactionModel using Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed name table, decodes the value with one of two
 * shared nullable adapters, and builds the model once the object is closed. toJson writes the same
 * six keys in the order of that table. The table and both methods line up only by position, so
 * they must be changed together.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TopUpTransactionModelJsonAdapter(moshi: Moshi) : JsonAdapter<TopUpTransactionModel>() {

  /**
   * The position of a name here is the value selectName returns in fromJson: "status" is 2 and
   * "created_at" is 5. Reordering names without renumbering the branches would put values into the
   * wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "tid",
      "status",
      "amount",
      "phone_number",
      "created_at")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tid")

  /**
   * Every local starts null, so a missing key and a JSON null both give null in the model. A
   * repeated key overwrites the earlier value, so the last one wins.
   */
  override fun fromJson(reader: JsonReader): TopUpTransactionModel {
    var id: Int? = null
    var transactionId: String? = null
    var status: String? = null
    var amount: Int? = null
    var phoneNumber: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> transactionId = nullableStringAdapter.fromJson(reader)
        2 -> status = nullableStringAdapter.fromJson(reader)
        3 -> amount = nullableIntAdapter.fromJson(reader)
        4 -> phoneNumber = nullableStringAdapter.fromJson(reader)
        5 -> createdAt = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TopUpTransactionModel(
        id = id,
        transactionId = transactionId,
        status = status,
        amount = amount,
        phoneNumber = phoneNumber,
        createdAt = createdAt
    )
  }

  /**
   * A null property is passed to its nullable adapter as null, so the writer's own null handling
   * decides what is emitted for it.
   */
  override fun toJson(writer: JsonWriter, `value`: TopUpTransactionModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("tid")
    nullableStringAdapter.toJson(writer, value.transactionId)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("amount")
    nullableIntAdapter.toJson(writer, value.amount)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value.phoneNumber)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }

  /**
   * Produces GeneratedJsonAdapter(TopUpTransactionModel), naming the model type this adapter
   * handles.
   */
  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("TopUpTransactionModel").append(')')
  }
}
