/*
 * Converts AllClothingFilterModel to and from a JSON object keyed "response", "meta" and "data",
 * passing each value to an adapter obtained once from the given Moshi. Unlike the category-check
 * adapter, every field here is nullable. fromJson therefore accepts an object missing any or all
 * of the keys, including {}, which yields a model of three nulls.
 */
package com.gardemex.app.model.clothingfilter

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllClothingFilterModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AllClothingFilterModel>() {
    /**
     * The indexes follow this order: "response" is 0, "meta" is 1 and "data" is 2, with -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response",
            "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
        emptySet(), "meta")

    private val nullableListOfClothingFilterModelAdapter:
            JsonAdapter<List<ClothingFilterModel?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ClothingFilterModel::class.java), emptySet(), "clothingFilterData")

    override fun fromJson(reader: JsonReader): AllClothingFilterModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var clothingFilterData: List<ClothingFilterModel?>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                // A null or absent meta is accepted here and simply stays null.
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> clothingFilterData = nullableListOfClothingFilterModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, so an unknown key holding a nested
                    // object or array is passed over entirely.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The values come straight from the loop, so a key that appears twice keeps its last
        // value.
        return AllClothingFilterModel(
                response = response,
                meta = meta,
                clothingFilterData = clothingFilterData
        )
    }

    override fun toJson(writer: JsonWriter, value: AllClothingFilterModel?) {
        // A null model is rejected here rather than written out as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableListOfClothingFilterModelAdapter.toJson(writer, value.clothingFilterData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllClothingFilterModel)"
}
