/*
 * Reads and writes TopUpTransactionModel1 with Moshi. The sum goes through a nullable string
 * adapter, and the transactions array goes through a list adapter that Moshi resolves for
 * TopUpTransactionModel elements. fromJson keeps absent or null keys as null and skips unknown
 * ones, and toJson emits sum and then transactions.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [TopUpTransactionModel1] with Moshi.
 */
class TopUpTransactionModel1JsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopUpTransactionModel1>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sum",
      "transactions")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "sum")

  /**
   * Requests an adapter for a MutableList of TopUpTransactionModel, which decodes each array
   * element with the element type's own adapter.
   */
  private val nullableMutableListOfTopUpTransactionModelAdapter: JsonAdapter<List<TopUpTransactionModel>?> = moshi.adapter(Types.newParameterizedType(
          MutableList::class.java, TopUpTransactionModel::class.java), emptySet(), "topUpTransactionsList")

  override fun toString(): kotlin.String = buildString(48) {
      append("GeneratedJsonAdapter(").append("TopUpTransactionModel1").append(')')
  }

  override fun fromJson(reader: JsonReader): TopUpTransactionModel1 {
    var sum: String? = null
    var topUpTransactionsList: List<TopUpTransactionModel>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sum = nullableStringAdapter.fromJson(reader)
        // A JSON null here yields a null list, not an empty one.
        1 -> topUpTransactionsList =
            nullableMutableListOfTopUpTransactionModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TopUpTransactionModel1(
      sum = sum,
      topUpTransactionsList = topUpTransactionsList
    )
  }

  override fun toJson(writer: JsonWriter, value: TopUpTransactionModel1?) {
    // A null model is refused; wrap the adapter with nullSafe to write null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("sum")
    nullableStringAdapter.toJson(writer, value.sum)
    writer.name("transactions")
    nullableMutableListOfTopUpTransactionModelAdapter.toJson(writer,
        value.topUpTransactionsList)
    writer.endObject()
  }
}
