/*
 * Reads and writes AllCategoryCheckModel as a JSON object with the keys "response", "meta" and
 * "data". Each value is handed to a Moshi adapter that is built once from the Moshi instance
 * passed in. fromJson collects the fields into locals in whatever order they arrive, then builds
 * the model, so meta must have appeared with a non-null value. toJson always writes the three keys
 * in a fixed order.
 */
package com.gardemex.app.model.clothingfilter

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AllCategoryCheckModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AllCategoryCheckModel>() {
    /**
     * The key order fixes the selectName indexes: "response" is 0, "meta" is 1 and "data" is 2,
     * while any unlisted key returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response",
            "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(),
            "meta")

    private val nullableMutableListOfCategoryCheckModelAdapter:
            JsonAdapter<MutableList<CategoryCheckModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    CategoryCheckModel::class.java), emptySet(), "categoryCheckList")

    override fun fromJson(reader: JsonReader): AllCategoryCheckModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var categoryCheckList: MutableList<CategoryCheckModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                // An explicit null for meta fails here, while a meta key that is absent fails
                // after the loop.
                1 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta",
                        "meta", reader)
                2 -> categoryCheckList =
                        nullableMutableListOfCategoryCheckModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"data":[]} the loop ends with meta still null, so building the model throws a
        // missing-property error.
        return AllCategoryCheckModel(
                response = response,
                meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
                categoryCheckList = categoryCheckList
        )
    }

    override fun toJson(writer: JsonWriter, value: AllCategoryCheckModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("data")
        // The JSON key is "data" even though the property is named categoryCheckList.
        nullableMutableListOfCategoryCheckModelAdapter.toJson(writer, value.categoryCheckList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllCategoryCheckModel)"
}
