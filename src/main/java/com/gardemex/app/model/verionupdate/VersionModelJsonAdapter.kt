/*
 * Converts one version entry between JSON and VersionModel, mapping the snake_case keys onto the
 * fields. Four of the five fields share one String adapter, and force_update uses a Boolean
 * adapter; both accept JSON null. fromJson fills local variables as keys arrive in any order and
 * builds the model only after the object closes, so each field holds the last value seen for its
 * key.
 */
package com.gardemex.app.model.verionupdate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VersionModelJsonAdapter(moshi: Moshi) : JsonAdapter<VersionModel>() {

    /**
     * Positions 0 to 4 are the branch numbers in fromJson. Reordering this list without changing
     * the when branches would put values into the wrong fields.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("min_version", "final_version", "force_update", "message", "img")
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "minVersion")
    // Boxed Boolean so that JSON null is accepted
    val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "forceUpdate")

    override fun fromJson(reader: JsonReader): VersionModel {
        reader.beginObject()
        var minVersion: String? = null
        var finalVersion: String? = null
        var forceUpdate: Boolean? = null
        var message: String? = null
        var img: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> minVersion = nullableStringAdapter.fromJson(reader)
                1 -> finalVersion = nullableStringAdapter.fromJson(reader)
                // Expects JSON true, false or null. A quoted "true" or a number throws instead of
                // being converted.
                2 -> forceUpdate = nullableBooleanAdapter.fromJson(reader)
                3 -> message = nullableStringAdapter.fromJson(reader)
                4 -> img = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VersionModel(
            minVersion = minVersion,
            finalVersion = finalVersion,
            forceUpdate = forceUpdate,
            message = message,
            img = img,
        )
    }

    /**
     * Writes all five keys in declaration order on every call and passes null fields to the
     * adapters as well.
     */
    override fun toJson(writer: JsonWriter, value: VersionModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min_version")
        nullableStringAdapter.toJson(writer, value.minVersion)
        writer.name("final_version")
        nullableStringAdapter.toJson(writer, value.finalVersion)
        writer.name("force_update")
        nullableBooleanAdapter.toJson(writer, value.forceUpdate)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("img")
        nullableStringAdapter.toJson(writer, value.img)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VersionModel)"
}
