/*
 * Reads and writes the object that holds the brands array, passing each list element to a
 * List<Brand> adapter built from the Moshi instance. The list is required: a JSON null fails while
 * it is read, and an absent key fails after the object closes.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

@Suppress("unused")
internal class BrandParentModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<BrandParentModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("brands")

    /**
     * Requesting MutableList with Brand as its type argument makes Moshi return a collection
     * adapter that hands each element to the Brand adapter; "brandList" is passed as the property
     * name.
     */
    private val mutableListOfBrandAdapter: JsonAdapter<List<Brand>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Brand::class.java),
                emptySet(), "brandList")

    override fun fromJson(reader: JsonReader): BrandParentModel {
        reader.beginObject()
        var brandList: List<Brand>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and yields an empty list; only null is rejected.
                0 -> brandList = mutableListOfBrandAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "brandList", "brands", reader
                        )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BrandParentModel(
                brandList = brandList ?: throw Util.missingProperty("brandList", "brands", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BrandParentModel?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brands")
        mutableListOfBrandAdapter.toJson(writer, value.brandList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "${"BrandParentModel"}" + ")"
}
