/*
 * Converts AllOrderTrackModel to and from a JSON object with keys response, meta and data, passing
 * each value to the Moshi adapter for its type. fromJson reads the object once, matches each key
 * against the options table and builds the model only at the end, so keys may arrive in any order.
 * toJson writes the three keys in a fixed order.
 */
package com.gardemex.app.model.ordertrack

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllOrderTrackModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AllOrderTrackModel>() {
    /**
     * Positions here decide the when branches in fromJson: 0 is response, 1 is meta and 2 is data.
     * Reordering this list without the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
            emptySet(), "meta")

    private val nullableOrderTrackModelAdapter: JsonAdapter<OrderTrackModel?> =
            moshi.adapter(OrderTrackModel::class.java, emptySet(), "orderTrackData")

    override fun fromJson(reader: JsonReader): AllOrderTrackModel {
        // Each slot starts null, so a key missing from the JSON leaves its part null in the
        // result.
        var response: ResponseModel? = null
        var meta: Meta? = null
        var orderTrackData: OrderTrackModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> orderTrackData = nullableOrderTrackModelAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name and
                    // then its value must both be skipped before hasNext is checked again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllOrderTrackModel(
                response = response,
                meta = meta,
                orderTrackData = orderTrackData
        )
    }

    override fun toJson(writer: JsonWriter, value: AllOrderTrackModel?) {
        // A null model is refused here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written even when its property is null, and the nullable adapter then
        // decides what is emitted for it.
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableOrderTrackModelAdapter.toJson(writer, value.orderTrackData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllOrderTrackModel)"
}
