/*
 * Maps CheckCustomerResponse to and from a JSON object with the keys response, meta and data.
 * Unlike the list-based envelopes, data here is a single CheckCustomerModel object with its own
 * adapter. fromJson reads the keys in any order into nullable locals and discards unknown keys. It
 * throws as soon as a known key holds null, and throws after endObject if a key never appeared.
 * toJson always writes the three keys in declaration order.
 */
package com.gardemex.app.model.Response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CheckCustomerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CheckCustomerResponse>() {
    /**
     * Each name's position is the case number used by the when in fromJson: 0 for response, 1 for
     * meta and 2 for data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val responseModelAdapter: JsonAdapter<com.gardemex.app.model.ResponseModel> = moshi.adapter(
            com.gardemex.app.model.ResponseModel::class.java,
            emptySet(), "response")

    private val metaAdapter: JsonAdapter<com.gardemex.app.model.Meta> =
            moshi.adapter(com.gardemex.app.model.Meta::class.java,
                emptySet(), "meta")

    /**
     * A single object adapter is used here, so a JSON array under data fails inside this adapter
     * instead of being collected.
     */
    private val checkCustomerModelAdapter: JsonAdapter<com.gardemex.app.model.CheckCustomerModel> = moshi.adapter(
            com.gardemex.app.model.CheckCustomerModel::class.java,
            emptySet(), "data")

    override fun fromJson(reader: JsonReader): CheckCustomerResponse {
        reader.beginObject()

        var responseModel: com.gardemex.app.model.ResponseModel? = null
        var meta: com.gardemex.app.model.Meta? = null
        var checkCustomerModel: com.gardemex.app.model.CheckCustomerModel? = null
        // If a key is repeated, it is parsed again and the last value wins.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // unknown name: skip it and its value
                    reader.skipName()
                    // Because selectName leaves an unknown name unread, skipName must come before
                    // skipValue.
                    reader.skipValue()
                }
                0 ->
                    //handling response model
                    responseModel =
                        responseModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "response",
                            "response", reader
                        )
                1 ->
                    //handling meta model
                    meta = metaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("meta", "meta", reader)
                2 -> {
                    //handling check customer model
                    checkCustomerModel = checkCustomerModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "data", "data", reader)
                }
            }
        }
        reader.endObject()
        // All three locals must be non-null to satisfy the constructor. The first missing one,
        // checked in the order response, meta, data, decides the error.
        return CheckCustomerResponse(response = responseModel
            ?: throw Util.missingProperty("response", "response", reader), meta = meta
            ?: throw Util.missingProperty("meta", "meta", reader),
                data = checkCustomerModel
                        ?: throw Util.missingProperty("data", "data", reader))
    } //end of fromJson
    override fun toJson(writer: JsonWriter, value: CheckCustomerResponse?) {
        // Rejects a null value outright. Callers that need null output wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("data")
        checkCustomerModelAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "CheckCustomerResponse)"
    }
}
