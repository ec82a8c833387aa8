/*
 * Converts AttributeWithTitleModel to and from a JSON object with the keys attribute_title and
 * attribute_values. fromJson matches names by index against the options table. It reads the title
 * through a nullable String adapter and the values through a list adapter that Moshi resolves for
 * AttributeValuesModel elements. toJson writes both keys in order and rejects a null model.
 */
package com.gardemex.app.model.attribute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class AttributeWithTitleModelJsonAdapter(moshi: Moshi) : JsonAdapter<AttributeWithTitleModel>() {
    /**
     * Index 0 maps to the title and index 1 to the list in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attribute_title", "attribute_values")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "attributeTitle"
    )
    /**
     * Types.newParameterizedType builds the runtime type List<AttributeValuesModel>, since erasure
     * leaves Kotlin no class literal for a generic list. The resulting adapter decodes each array
     * element through the AttributeValuesModel adapter that Moshi looks up.
     */
    private val nullableMutableListOfAttributeValuesModelAdapter: JsonAdapter<MutableList<AttributeValuesModel>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                AttributeValuesModel::class.java
            ),
            emptySet(),
            "attributeValueList"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AttributeWithTitleModel {
        reader.beginObject()
        var attributeTitle: String? = null
        // Both fields default to null, so a missing key yields a null property; a JSON null for
        // attribute_values also yields null, not an empty list.
        var attributeValueList: MutableList<AttributeValuesModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> attributeTitle = nullableStringAdapter.fromJson(reader)
                1 -> attributeValueList = nullableMutableListOfAttributeValuesModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AttributeWithTitleModel(
            attributeTitle = attributeTitle,
            attributeValueList = attributeValueList
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AttributeWithTitleModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("attribute_title")
        nullableStringAdapter.toJson(writer, value.attributeTitle)
        writer.name("attribute_values")
        // The property is a read-only List but the delegate is typed for MutableList, so
        // toMutableList copies it to match; a null list stays null through the safe call.
        nullableMutableListOfAttributeValuesModelAdapter.toJson(writer, value.attributeValueList?.toMutableList())
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AttributeWithTitleModel)"
}
