/*
 * Converts between the JSON form of a category and SubCategoryModel in both directions. Each JSON
 * key maps to one constructor field, and each value is decoded by a Moshi adapter built once in
 * the constructor. The list adapter asks Moshi for SubCategoryModel again, so nested "sub" arrays
 * are read and written to any depth. fromJson accepts keys in any order and skips unknown keys.
 * toJson writes all seven keys in a fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SubCategoryModelJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    /**
     * Each name's position is the number its when branch in fromJson uses; for example,
     * "parent_id" is 3. Inserting a name shifts every later index.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "meta_keywords", "parent_id", "img", "image_url", "sub")
    /**
     * One Int adapter serves both id and parent_id. The key name passed here is only a label for
     * Moshi's lookup.
     */
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Integer::class.java, emptySet(), "id")
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    val nullableMutableListOfSubCategoryModelAdapter: JsonAdapter<List<SubCategoryModel>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, SubCategoryModel::class.java),
            emptySet(), "subCategoryList")

    @Throws(java.io.IOException::class)
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var metaKeywords: String? = null
        var parentId: Int? = null
        var image: String? = null
        var imageUrl: String? = null
        var subCategoryList: List<SubCategoryModel>? = null
        // A repeated key is read each time, and the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> metaKeywords = nullableStringAdapter.fromJson(reader)
                3 -> parentId = nullableIntAdapter.fromJson(reader)
                4 -> image = nullableStringAdapter.fromJson(reader)
                5 -> imageUrl = nullableStringAdapter.fromJson(reader)
                6 -> subCategoryList = nullableMutableListOfSubCategoryModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Any key absent from the JSON leaves its field null.
        return SubCategoryModel(
            id = id,
            name = name,
            metaKeywords = metaKeywords,
            parentId = parentId,
            image = image,
            imageUrl = imageUrl,
            subCategoryList = subCategoryList)
    }

    @Throws(java.io.IOException::class)
    override fun toJson(writer: JsonWriter, value: Any?) {
        var value = value
        if (value == null) throw java.lang.NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // A value of any other type fails this cast with a ClassCastException.
        value = value as SubCategoryModel?
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value!!.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("meta_keywords")
        nullableStringAdapter.toJson(writer, value.metaKeywords)
        writer.name("parent_id")
        nullableIntAdapter.toJson(writer, value.parentId)
        writer.name("img")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("sub")
        // Each child in the list goes back through Moshi's adapter for SubCategoryModel, so the
        // whole subtree is serialized.
        nullableMutableListOfSubCategoryModelAdapter.toJson(writer, value.subCategoryList)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SubCategoryModel)"
    }
}
