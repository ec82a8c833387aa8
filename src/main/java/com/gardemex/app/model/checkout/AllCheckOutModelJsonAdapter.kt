/*
 * Converts AllCheckOutModel to and from JSON by handing each field to an adapter obtained once
 * from the Moshi instance, one for ResponseModel and one for a List of AllCheckOutOrderModel. Both
 * fields are optional, so an absent key or a JSON null leaves the field null. The JSON key "data"
 * maps to the order property in both directions.
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.ResponseModel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class AllCheckOutModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllCheckOutModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi supplies a list adapter that
     * reads each array element through the AllCheckOutOrderModel adapter.
     */
    private val nullableListOfAllCheckOutOrderModelAdapter: JsonAdapter<List<AllCheckOutOrderModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AllCheckOutOrderModel::class.java), emptySet(),
            "order")

    override fun fromJson(reader: JsonReader): AllCheckOutModel {
        reader.beginObject()
        var response: ResponseModel? = null
        var order: List<AllCheckOutOrderModel>? = null
        while (reader.hasNext()) {
            // Name and value of an unknown key are skipped together, so an extra object such as
            // "meta" does not break parsing.
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> order = nullableListOfAllCheckOutOrderModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllCheckOutModel(
            response = response,
            order = order
        )
    }

    override fun toJson(writer: JsonWriter, value: AllCheckOutModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        // Written under "data", not "order", so output read back by fromJson fills the same
        // property.
        writer.name("data")
        nullableListOfAllCheckOutOrderModelAdapter.toJson(writer, value.order)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllCheckOutModel)"
}
