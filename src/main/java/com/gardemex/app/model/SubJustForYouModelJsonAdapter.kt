/*
 * Converts between a JSON object holding "just_for_you_title" and "just_for_you" and a
 * SubJustForYouModel, in both directions. Both value adapters come from Moshi once, at
 * construction, and serve every read and write. fromJson matches names by index against options,
 * skips unknown keys, and lets a repeated key overwrite its earlier value. toJson always emits
 * both keys, title first.
 */
package com.gardemex.app.model

import com.gardemex.app.model.home.HomeProductModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SubJustForYouModelJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    /**
     * The order of these names fixes the indexes 0 and 1 used by the when branches below, so the
     * list and the branches must change together.
     */
    val options: JsonReader.Options = JsonReader.Options.of("just_for_you_title", "just_for_you")
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "just_for_you_title")
    val nullableMutableListOfHomeProductModelAdapter: JsonAdapter<List<HomeProductModel>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, HomeProductModel::class.java),
            emptySet(), "just_for_you")

    @Throws(java.io.IOException::class)
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var justForYouTitle: String? = null
        var justForYou: List<HomeProductModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> justForYouTitle = nullableStringAdapter.fromJson(reader)
                1 -> justForYou = nullableMutableListOfHomeProductModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key missing from the JSON leaves its field null, so an empty object yields a model
        // with both fields null.
        return SubJustForYouModel(
            justForYouTitle = justForYouTitle,
            justForYou = justForYou)
    }

    @Throws(java.io.IOException::class)
    override fun toJson(writer: JsonWriter, value: Any?) {
        var value = value
        if (value == null) throw java.lang.NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // A non-null value of any other type fails this cast with a ClassCastException.
        value = value as SubJustForYouModel?
        writer.beginObject()
        writer.name("just_for_you_title")
        nullableStringAdapter.toJson(writer, value!!.justForYouTitle)
        writer.name("just_for_you")
        nullableMutableListOfHomeProductModelAdapter.toJson(writer, value.justForYou)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SubJustForYouModel)"
    }
}
