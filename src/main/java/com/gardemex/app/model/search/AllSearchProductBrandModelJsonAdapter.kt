/*
 * Reads and writes AllSearchProductBrandModel as a JSON object with the keys "response", "meta"
 * and "data". The constructor fetches each value's nested Moshi adapter once, so fromJson and
 * toJson only route each key to its adapter. Reading fills three local variables. Any variable
 * whose key is absent stays null, and the model is built only after the closing brace has been
 * consumed.
 */
package com.gardemex.app.model.search

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllSearchProductBrandModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllSearchProductBrandModel>() {
    /**
     * The order here sets the indices that selectName returns, so it must match the 0, 1 and 2
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response",
            "meta",
            "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
            emptySet(), "meta")

    private val nullableSearchProductBrandModelAdapter: JsonAdapter<SearchProductBrandModel?> =
            moshi.adapter(SearchProductBrandModel::class.java, emptySet(), "searchProductBrand")

    override fun fromJson(reader: JsonReader): AllSearchProductBrandModel? {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var searchProductBrand: SearchProductBrandModel? = null
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one. For example,
            // {"meta":{},"x":1,"data":{}} gives 1, then -1 (both the name and the value of "x" are
            // skipped), then 2.
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> searchProductBrand = nullableSearchProductBrandModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllSearchProductBrandModel(
            response = response,
            meta = meta,
            searchProductBrand = searchProductBrand
        )
    }

    override fun toJson(writer: JsonWriter, value: AllSearchProductBrandModel?) {
        // A null model is rejected here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableSearchProductBrandModelAdapter.toJson(writer, value.searchProductBrand)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllSearchProductBrandModel)"
}
