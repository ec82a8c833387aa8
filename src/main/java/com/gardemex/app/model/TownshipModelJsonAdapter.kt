/*
 * Reads and writes TownshipModel as JSON with three required keys. fromJson collects values in
 * nullable locals while scanning the object, then builds the model after endObject. A key given as
 * null fails at once, and a key that never appears fails at construction. toJson writes the same
 * three keys in a fixed order, using region_id for the country_id property.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TownshipModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TownshipModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "region_id", "township")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "township")

    override fun fromJson(reader: JsonReader): TownshipModel {
        var id: Int? = null
        var regionId: Int? = null
        var township: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // The error names both the property, country_id, and the JSON key, region_id,
                // because the two differ here.
                1 -> regionId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("country_id", "region_id", reader)
                2 -> township = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("township", "township", reader)
            }
        }
        reader.endObject()
        // For example, {"id":3,"township":"X"} reaches this point with regionId null and throws
        // missingProperty for region_id.
        return TownshipModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            country_id = regionId ?: throw Util.missingProperty("country_id", "region_id", reader),
            township = township ?: throw Util.missingProperty("township", "township", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TownshipModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("region_id")
        intAdapter.toJson(writer, value.country_id)
        writer.name("township")
        stringAdapter.toJson(writer, value.township)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TownshipModel)"
    }
}
