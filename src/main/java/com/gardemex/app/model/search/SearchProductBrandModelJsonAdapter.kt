/*
 * Reads and writes SearchProductBrandModel as an object with a "products" array and a "brands"
 * array. Both arrays hold ProductBrandModel entries, so one list adapter is obtained from Moshi
 * and reused for both keys. Each entry inside a list is decoded by whatever adapter Moshi resolves
 * for ProductBrandModel.
 */
package com.gardemex.app.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchProductBrandModelJsonAdapter(moshi: Moshi) : JsonAdapter<SearchProductBrandModel>() {
    /**
     * Index 0 is "products" and index 1 is "brands", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("products",
            "brands")

    private val nullableMutableListOfProductBrandModelAdapter:
            JsonAdapter<MutableList<ProductBrandModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ProductBrandModel::class.java),
            emptySet(), "recommendedProductList")

    override fun fromJson(reader: JsonReader): SearchProductBrandModel? {
        reader.beginObject()
        var recommendedProductList: MutableList<ProductBrandModel>? =
                null
        var brandList: MutableList<ProductBrandModel>? = null
        while (reader.hasNext()) {
            // For example, {"brands":[],"ads":[]} gives 1, which sets an empty brandList, then -1,
            // which skips "ads" and its array; recommendedProductList stays null.
            when (reader.selectName(options)) {
                0 -> recommendedProductList =
                        nullableMutableListOfProductBrandModelAdapter.fromJson(reader)
                1 -> brandList = nullableMutableListOfProductBrandModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchProductBrandModel(
            recommendedProductList = recommendedProductList,
            brandList = brandList
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchProductBrandModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes "products" before "brands" regardless of the order in which they were read.
        writer.beginObject()
        writer.name("products")
        nullableMutableListOfProductBrandModelAdapter.toJson(writer, value.recommendedProductList)
        writer.name("brands")
        nullableMutableListOfProductBrandModelAdapter.toJson(writer, value.brandList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SearchProductBrandModel)"
}
