/*
 * Turns a JSON object with keys "id", "name_en", "icon_url" and "cover_url" into SolreVioModel and
 * back. One String adapter, taken from Moshi at construction, handles every field. As a result,
 * the read loop and the write sequence differ only in which local or property each key maps to.
 * Names are matched by index against the options table, unknown names are skipped, and the four
 * keys are written back in table order.
 */
package com.gardemex.app.model.solrevio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SolreVioModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SolreVioModel>() {
    /**
     * Each position here is a branch number in fromJson: "id" is 0 and "cover_url" is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name_en", "icon_url",
        "cover_url")

    /**
     * One String adapter is reused for all four fields, including id. Here id is a string, unlike
     * the Int id in SolreVioCategoryModel.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): SolreVioModel? {
        reader.beginObject()
        var id: String? = null
        var nameEn: String? = null
        var iconUrl: String? = null
        var coverUrl: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> nameEn = nullableStringAdapter.fromJson(reader)
                2 -> iconUrl = nullableStringAdapter.fromJson(reader)
                3 -> coverUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // This runs only after skipName, because an unmatched name is still pending in
                    // the reader.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen stays null. For example, {"id":"7"} yields null for nameEn, iconUrl and
        // coverUrl.
        return SolreVioModel(
            id = id,
            nameEn = nameEn,
            iconUrl = iconUrl,
            coverUrl = coverUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: SolreVioModel?): Unit {
        // Only a null model is rejected. Null fields are passed on to the String adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("name_en")
        nullableStringAdapter.toJson(writer, value.nameEn)

        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.iconUrl)

        writer.name("cover_url")
        nullableStringAdapter.toJson(writer, value.coverUrl)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SolreVioModel)"
}
