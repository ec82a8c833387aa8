/*
 * Converts a region JSON object to and from RegionModel through Moshi's streaming reader and
 * writer. Reading walks the object's keys once, matches each against the options table and keeps
 * the decoded values in local slots. The model is built only after the object closes, so any of
 * the three fields that stayed unset fails there. Writing emits all three keys in a fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** ADAPTER FOR [RegionModel] MODEL */
class RegionModelJsonAdapter(moshi: Moshi) : JsonAdapter<RegionModel>() {

    /**
     * Index order here fixes the branches in fromJson: "id" is 0, "country_id" is 1 and "region"
     * is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "country_id", "region")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "region")

    override fun fromJson(reader: JsonReader): RegionModel {
        reader.beginObject()
        var regionId: Int? = null
        var countryId: Int? = null
        var region: String? = null
        while (reader.hasNext()) {
            // An unknown key gives -1, and its value is skipped whole. A repeated key overwrites
            // the earlier value, so {"id":1,"id":2} yields id 2. An explicit null throws through
            // Util.unexpectedNull.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> regionId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> countryId =
                    intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("country_id", "country_id", reader)
                2 -> region =
                    stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("region", "region", reader)
            }
        }
        reader.endObject()
        // A key that never appeared throws here through Util.missingProperty, for example an
        // object that lacks "region".
        return RegionModel(id = regionId ?: throw Util.missingProperty("id", "id", reader),
            country_id = countryId
                ?: throw Util.missingProperty("country_id", "country_id", reader),
            region = region ?: throw Util.missingProperty("region", "region", reader))
    }

    override fun toJson(writer: JsonWriter, value: RegionModel?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("country_id")
        intAdapter.toJson(writer, value.country_id)
        writer.name("region")
        stringAdapter.toJson(writer, value.region)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegionModel)"
}
