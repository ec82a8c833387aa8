/*
 * Converts between JSON objects and CurrencyModel, where all five keys are mandatory. fromJson
 * stores each value in a nullable local as its key appears, using the Int adapter for id and
 * product_id and the String adapter for the rest. It checks all five after the closing brace. An
 * explicit null fails at once, while an absent key fails at construction. toJson writes the keys
 * in a fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CurrencyModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CurrencyModel>() {
  /**
   * Positions 0 to 4 here match the when branches below; reordering this list without the branches
   * would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "product_id",
      "type", "value", "currency")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): CurrencyModel? {
    reader.beginObject()

    var id: Int? = null
    var productId: Int? = null
    var type: String? = null
    // The local name value_ is also the property name reported in this field's error messages,
    // while the JSON key stays value.
    var value_: String? = null
    var currency: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // For example, {"id":null,...} throws here and names id before any later key is read.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
              "product_id", reader)
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        3 -> {
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
              reader)
        }
        4 -> {
          currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
              "currency", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object without currency passes the loop and throws here on currency.
    return CurrencyModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        productId = productId ?: throw Util.missingProperty("productId", "product_id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        value = value_ ?: throw Util.missingProperty("value_", "value", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CurrencyModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("product_id")
    intAdapter.toJson(writer, value.productId)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("currency")
    stringAdapter.toJson(writer, value.currency)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CurrencyModel)"
}
