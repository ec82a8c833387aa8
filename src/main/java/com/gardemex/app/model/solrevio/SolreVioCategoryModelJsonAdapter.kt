/*
 * Converts SolreVioCategoryModel to and from a JSON object with keys "id", "name", "keyword" and
 * "icon_url". An Int adapter serves id, and a single String adapter serves the three text fields;
 * both are fetched from Moshi once, in the constructor. fromJson fills local variables as names
 * arrive in any order and builds the model after endObject. toJson writes the four keys in the
 * order of the options table.
 */
package com.gardemex.app.model.solrevio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SolreVioCategoryModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SolreVioCategoryModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "keyword",
        "icon_url")

    /**
     * Integer::class.java is the boxed type, so Moshi's adapter for it accepts a JSON null for id.
     * The "id" argument only labels the lookup.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Integer::class.java,
        emptySet(), "id")

    /**
     * This adapter is shared by name, keyword and icon_url, even though its label is "name".
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): SolreVioCategoryModel? {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var keyword: String? = null
        var iconUrl: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Indices 0 to 3 follow the options order. For example, "icon_url" gives 3 and
                // sets iconUrl.
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> keyword = nullableStringAdapter.fromJson(reader)
                3 -> iconUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName is needed because selectName leaves an unmatched name unread.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys stay null, and a repeated key keeps its last value.
        return SolreVioCategoryModel(
            id = id,
            name = name,
            keyword = keyword,
            iconUrl = iconUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: SolreVioCategoryModel?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("keyword")
        nullableStringAdapter.toJson(writer, value.keyword)

        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.iconUrl)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SolreVioCategoryModel)"
}
