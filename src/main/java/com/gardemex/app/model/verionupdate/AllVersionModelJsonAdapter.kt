/*
 * Turns a JSON object into an AllVersionModel and back by passing each of its three keys to the
 * Moshi adapter for that field's type. Reading walks the object one key at a time and matches
 * names against a fixed option list, so key order in the input does not matter and unknown keys
 * are skipped. Writing emits the keys in a fixed order.
 */
package com.gardemex.app.model.verionupdate

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllVersionModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllVersionModel>() {

    /**
     * Index order here must match the when branches in fromJson: 0 is response, 1 is meta, 2 is
     * data.
     */
    val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")
    val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")
    val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")
    val nullableVersionModel1Adapter: JsonAdapter<VersionModel1?> =
        moshi.adapter(VersionModel1::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): AllVersionModel {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var data: VersionModel1? = null
        while (reader.hasNext()) {
            // A key that appears twice overwrites its earlier value, and a key that never appears
            // leaves its field null.
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> data = nullableVersionModel1Adapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllVersionModel(
            response = response,
            meta = meta,
            data = data,
        )
    }

    /**
     * Null fields still go through their adapters, and the writer's serializeNulls setting decides
     * whether those keys appear in the output.
     */
    override fun toJson(writer: JsonWriter, value: AllVersionModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableVersionModel1Adapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllVersionModel)"
}
