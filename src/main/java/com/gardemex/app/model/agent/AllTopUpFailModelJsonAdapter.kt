/*
 * Moshi adapter between JSON and AllTopUpFailModel. fromJson reads an object key by key through
 * adapters created once in the constructor, ignores keys outside the three known ones, and leaves
 * any absent key as null. toJson emits response, meta and data in that fixed order, each through
 * its matching adapter.
 */
package com.gardemex.app.model.agent

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllTopUpFailModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllTopUpFailModel>() {
    /**
     * Each index returned by selectName follows the position in this list: response 0, meta 1,
     * data 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    private val nullableTopUpFailModelAdapter: JsonAdapter<TopUpFailModel?> =
        moshi.adapter(TopUpFailModel::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): AllTopUpFailModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var topUpFailModel: TopUpFailModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                // If data appears twice, the later value replaces the earlier one.
                2 -> topUpFailModel = nullableTopUpFailModelAdapter.fromJson(reader)
                else -> {
                    // Both calls are needed because selectName leaves an unknown name unread, and
                    // endObject below only works once every name and value has been consumed.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllTopUpFailModel(
            response = response,
            meta = meta,
            data = topUpFailModel
        )
    }


    override fun toJson(
        writer: JsonWriter,
        value: AllTopUpFailModel?
    ) {
        // This adapter does not write a bare null itself; a nullSafe() wrapper has to write it in
        // place of this method.
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableTopUpFailModelAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("AllTopUpFailModel")
            append(')')
        }
}
