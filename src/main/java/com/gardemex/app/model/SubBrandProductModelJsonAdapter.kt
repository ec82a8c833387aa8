/*
 * Converts between a JSON object with the keys "brand_collection_title" and "brand_collections"
 * and a SubBrandProductModel, in both directions. The Moshi adapters for each value are built once
 * in the constructor and reused on every call. fromJson matches each name by its index in options
 * and leaves unmatched keys out. toJson always writes both keys in a fixed order, handing each
 * value to the same adapter that reads it.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SubBrandProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson switch on that index, so reordering this list means renumbering those branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of("brand_collection_title", "brand_collections")
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "brand_collection_title")
    val nullableMutableListOfMainBrandProductModelAdapter: JsonAdapter<List<MainBrandProductModel>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, MainBrandProductModel::class.java), emptySet(), "brand_collections")

    @Throws(java.io.IOException::class)
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var brandCollectionTitle: String? = null
        var brandCollections: List<MainBrandProductModel>? = null
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> brandCollectionTitle = nullableStringAdapter.fromJson(reader)
                1 -> brandCollections = nullableMutableListOfMainBrandProductModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key missing from the JSON leaves its field null, and so does an empty object.
        return SubBrandProductModel(
            brandCollectionTitle = brandCollectionTitle,
            brandCollections = brandCollections)
    }

    @Throws(java.io.IOException::class)
    override fun toJson(writer: JsonWriter, value: Any?) {
        var value = value
        if (value == null) throw java.lang.NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // A value of any other type fails this cast with a ClassCastException before anything is
        // written.
        value = value as SubBrandProductModel?
        writer.beginObject()
        writer.name("brand_collection_title")
        nullableStringAdapter.toJson(writer, value!!.brandCollectionTitle)
        writer.name("brand_collections")
        nullableMutableListOfMainBrandProductModelAdapter.toJson(writer, value.brandCollections)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SubBrandProductModel)"
    }
}
