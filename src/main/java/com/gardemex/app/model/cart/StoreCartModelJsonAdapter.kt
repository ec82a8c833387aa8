/*
 * Reads and writes StoreCartModel as a JSON object with the keys "_id", "device_id", "customer_id"
 * and "cart_count". One nullable string adapter serves all four fields, so no key is required, and
 * a missing key and an explicit JSON null both give null. Unknown keys are skipped, and toJson
 * writes the keys in the same order as the options table.
 */
package com.gardemex.app.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class StoreCartModelJsonAdapter(moshi: Moshi) : JsonAdapter<StoreCartModel>() {
    /**
     * Positions 0 to 3 must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "device_id", "customer_id", "cart_count")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "id")

    override fun fromJson(reader: JsonReader): StoreCartModel {
        reader.beginObject()
        var id: String? = null
        var deviceId: String? = null
        var customerId: String? = null
        var cartCount: String? = null
        // With {} every local stays null and the result is StoreCartModel(null, null, null, null);
        // a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> deviceId = nullableStringAdapter.fromJson(reader)
                2 -> customerId = nullableStringAdapter.fromJson(reader)
                3 -> cartCount = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No property is checked for presence, so this construction never throws.
        return StoreCartModel(
                id = id,
                deviceId = deviceId,
                customerId = customerId,
                cartCount = cartCount
        )
    }

    override fun toJson(writer: JsonWriter, value: StoreCartModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value.deviceId)
        writer.name("customer_id")
        nullableStringAdapter.toJson(writer, value.customerId)
        writer.name("cart_count")
        nullableStringAdapter.toJson(writer, value.cartCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StoreCartModel)"
}
