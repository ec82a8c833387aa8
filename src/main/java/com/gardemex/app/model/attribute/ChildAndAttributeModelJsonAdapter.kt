/*
 * Converts ChildAndAttributeModel to and from a JSON object holding a child product id and an
 * array of attribute value ids. fromJson looks up each name by index in the options table and
 * decodes the value with a nullable Int adapter or a nullable List<Int> adapter. toJson writes
 * both keys in the same order and rejects a null model.
 */
package com.gardemex.app.model.attribute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class ChildAndAttributeModelJsonAdapter(moshi: Moshi) : JsonAdapter<ChildAndAttributeModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "child_product_id",
        "attribute_values"
    )
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "childProductId"
    )
    /**
     * Built with Types.newParameterizedType because List<Int> has no class literal; the element
     * type is the boxed Integer, matching what the list holds at runtime.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Int::class.javaObjectType
        ),
        emptySet(),
        "attributeValueList"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ChildAndAttributeModel {
        reader.beginObject()
        // Both fields start as null, so a missing key produces a null property instead of an
        // error.
        var childProductId: Int? = null
        var attributeValueList: List<Int>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> childProductId = nullableIntAdapter.fromJson(reader)
                1 -> attributeValueList = nullableListOfIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChildAndAttributeModel(
            childProductId = childProductId,
            attributeValueList = attributeValueList
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ChildAndAttributeModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("child_product_id")
        nullableIntAdapter.toJson(writer, value.childProductId)
        writer.name("attribute_values")
        // The property and the delegate are both typed List<Int>, so the list is passed as is,
        // with no copy.
        nullableListOfIntAdapter.toJson(writer, value.attributeValueList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChildAndAttributeModel)"
}
