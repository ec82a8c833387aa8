/*
 * Converts ChildProductIdModel to and from a JSON object with the keys child_product_ids and
 * product_variation, handing each value to a nested adapter that Moshi builds once in the
 * constructor. fromJson makes one pass over the object, matches each name to an index through
 * options and skips names it does not know. child_product_ids must be present and non-null, while
 * product_variation may be missing or null. toJson writes both keys in a fixed order and rejects a
 * null top-level value.
 */
package com.gardemex.app.model.attribute

import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ChildProductIdModelJsonAdapter(moshi: Moshi) : JsonAdapter<ChildProductIdModel>() {

    /**
     * The index of each name here is the number matched in fromJson's when: 0 for
     * child_product_ids and 1 for product_variation. Reordering this list would swap the fields.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("child_product_ids", "product_variation")

    /**
     * Builds an adapter for a list of lists. The last argument names the property Moshi reports if
     * it cannot find an adapter for the type.
     */
    val listOfListOfChildAndAttributeModelAdapter: JsonAdapter<List<List<ChildAndAttributeModel>>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Types.newParameterizedType(List::class.java, ChildAndAttributeModel::class.java)
            ), emptySet(), "childProductIds"
        )

    val nullableListOfAttributeWithTitleModelAdapter:
            JsonAdapter<List<AttributeWithTitleModel>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, AttributeWithTitleModel::class.java
        ), emptySet(), "productVariation"
    )


    override fun fromJson(reader: JsonReader): ChildProductIdModel {
        reader.beginObject()

        var childProductIdList: List<List<ChildAndAttributeModel>>? = null
        var attributeList: List<AttributeWithTitleModel>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws at once, so the outer list is never null. If the key is
                // repeated, the later value overwrites the earlier one.
                0 -> childProductIdList =
                    listOfListOfChildAndAttributeModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "childProductIds",
                            "child_product_ids", reader
                        )
                1 -> attributeList =
                    nullableListOfAttributeWithTitleModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If the key never appeared, the variable is still null and missingProperty throws. For
        // example, {"product_variation": []} fails, while {"child_product_ids": []} gives an empty
        // list and a null productVariation.
        return ChildProductIdModel(childProductIdList ?: throw Util.missingProperty(
            "childProductIds",
            "child_product_ids", reader
        ), attributeList)
    }

    override fun toJson(writer: JsonWriter, value: ChildProductIdModel?) {
        if (value == null)
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("child_product_ids")
        listOfListOfChildAndAttributeModelAdapter.toJson(writer, value.childProductIds)
        writer.name("product_variation")
        // A null productVariation is written as JSON null rather than left out, so the output
        // always has both keys.
        nullableListOfAttributeWithTitleModelAdapter.toJson(writer, value.productVariation)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChildProductIdModel)"
    }
}
