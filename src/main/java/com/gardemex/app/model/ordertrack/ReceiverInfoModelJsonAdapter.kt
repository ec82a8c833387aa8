/*
 * Converts ReceiverInfoModel to and from a JSON object with keys customer_name and customer_phone.
 * fromJson fills two locals as their keys are matched, ignores any other key and builds the model
 * after the object closes. toJson writes both keys in a fixed order.
 */
package com.gardemex.app.model.ordertrack

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReceiverInfoModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReceiverInfoModel>() {
    /**
     * Index 0 feeds customerName and index 1 feeds customerPhone in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customer_name",
            "customer_phone")

    /**
     * The same String adapter serves both fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "customerName")

    override fun fromJson(reader: JsonReader): ReceiverInfoModel {
        var customerName: String? = null
        var customerPhone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If customer_phone appears twice, the second value wins. If it is absent,
            // customerPhone stays null.
            when (reader.selectName(options)) {
                0 -> customerName = nullableStringAdapter.fromJson(reader)
                1 -> customerPhone = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Skipping the name and then its value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReceiverInfoModel(
                customerName = customerName,
                customerPhone = customerPhone
        )
    }

    override fun toJson(writer: JsonWriter, value: ReceiverInfoModel?) {
        // A null model is refused here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer_name")
        nullableStringAdapter.toJson(writer, value.customerName)
        writer.name("customer_phone")
        nullableStringAdapter.toJson(writer, value.customerPhone)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReceiverInfoModel)"
}
