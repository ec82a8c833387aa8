/*
 * Converts DeliveryFeeModel to and from a JSON object whose keys "delivery_price" and "note" are
 * both required, non-null strings, using Moshi's streaming reader and writer. Reading matches each
 * key against a prebuilt options table and keeps the values in locals. The model is built only
 * after the object is closed, so key order in the input does not matter.
 */
package com.gardemex.app.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DeliveryFeeModelJsonAdapter(moshi: Moshi) : JsonAdapter<DeliveryFeeModel>() {
    /**
     * The positions here are what the when branches in fromJson match: 0 is "delivery_price" and 1
     * is "note".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("delivery_price", "note")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "deliveryPrice")

    override fun fromJson(reader: JsonReader): DeliveryFeeModel {
        reader.beginObject()
        var deliveryPrice: String? = null
        var note: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here at once as an unexpected null, not later as a missing
                // property; a key that appears twice keeps its last value.
                0 -> deliveryPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deliveryPrice",
                        "delivery_price", reader)
                1 -> note = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("note", "note", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null, so {"delivery_price":"5"} reaches
        // this point and throws a missing-property error for note.
        return DeliveryFeeModel(
                deliveryPrice = deliveryPrice ?: throw Util.missingProperty("deliveryPrice", "delivery_price", reader),
                note = note ?: throw Util.missingProperty("note", "note", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DeliveryFeeModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("delivery_price")
        stringAdapter.toJson(writer, value.deliveryPrice)
        writer.name("note")
        stringAdapter.toJson(writer, value.note)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeliveryFeeModel)"
}
