/*
 * Converts AutoCompleteModel to and from a JSON object whose "data" key carries a list of strings.
 * The constructor fetches three nested adapters from the given Moshi instance, and both directions
 * route each key to the matching one. Keys other than the three known names are skipped whole, so
 * extra fields in a reply never reach the model.
 */
package com.gardemex.app.model.search

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AutoCompleteModelJsonAdapter(moshi: Moshi) : JsonAdapter<AutoCompleteModel>() {
    /**
     * Positions in this list are the numbers that the when in fromJson matches on, so reordering
     * them would send values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response",
            "meta",
            "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")
    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
            emptySet(), "meta")
    /**
     * Asks Moshi for an adapter of List<String>, and the decoded list is kept under the declared
     * MutableList<String> type.
     */
    private val nullableMutableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "autoCompleteWords")

    override fun fromJson(reader: JsonReader): AutoCompleteModel? {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var autoCompleteWords: MutableList<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                // An absent "data" key leaves autoCompleteWords null, while "data": [] yields an
                // empty list.
                2 -> autoCompleteWords = nullableMutableListOfStringAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AutoCompleteModel(
            response = response,
            meta = meta,
            autoCompleteWords = autoCompleteWords
        )
    }

    override fun toJson(writer: JsonWriter, value: AutoCompleteModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableMutableListOfStringAdapter.toJson(writer, value.autoCompleteWords)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AutoCompleteModel)"
}
