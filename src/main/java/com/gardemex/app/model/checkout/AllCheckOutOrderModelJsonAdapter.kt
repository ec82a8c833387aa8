/*
 * Reads and writes AllCheckOutOrderModel as a JSON object with the single key "order", whose value
 * goes through Moshi's adapter for CheckOutOrderModel. The key is optional and may be null, and
 * other keys are skipped, so {} yields an entry with a null order.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AllCheckOutOrderModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllCheckOutOrderModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("order")

    /**
     * Fetched once at construction and reused for every read and write.
     */
    private val nullableCheckOutOrderModelAdapter: JsonAdapter<CheckOutOrderModel?> =
            moshi.adapter(CheckOutOrderModel::class.java, emptySet(), "order")

    override fun fromJson(reader: JsonReader): AllCheckOutOrderModel {
        reader.beginObject()
        var order: CheckOutOrderModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "order" key overwrites the earlier parsed value.
                0 -> order = nullableCheckOutOrderModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllCheckOutOrderModel(
                order = order
        )
    }

    override fun toJson(writer: JsonWriter, value: AllCheckOutOrderModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order")
        nullableCheckOutOrderModelAdapter.toJson(writer, value.order)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllCheckOutOrderModel)"
}
