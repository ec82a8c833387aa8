/*
 * Reads and writes the object that holds the app and ios entries, using one VersionModel adapter
 * for both because they share a type. Unknown keys are skipped, missing keys leave null, and
 * output always writes app before ios.
 */
package com.gardemex.app.model.verionupdate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VersionModel1JsonAdapter(moshi: Moshi) : JsonAdapter<VersionModel1>() {

    val options: JsonReader.Options = JsonReader.Options.of("app", "ios")
    val nullableVersionModelAdapter: JsonAdapter<VersionModel?> =
        moshi.adapter(VersionModel::class.java, emptySet(), "app")

    override fun fromJson(reader: JsonReader): VersionModel1 {
        // Throws if the next token does not start an object, so a bare JSON null for the whole
        // value fails here unless the adapter is wrapped with nullSafe.
        reader.beginObject()
        var app: VersionModel? = null
        var ios: VersionModel? = null
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1. On -1 the name
            // and its whole value, including any nested objects, are discarded.
            when (reader.selectName(options)) {
                0 -> app = nullableVersionModelAdapter.fromJson(reader)
                1 -> ios = nullableVersionModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VersionModel1(
            app = app,
            ios = ios,
        )
    }

    override fun toJson(writer: JsonWriter, value: VersionModel1?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app")
        nullableVersionModelAdapter.toJson(writer, value.app)
        writer.name("ios")
        nullableVersionModelAdapter.toJson(writer, value.ios)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VersionModel1)"
}
