/*
 * Maps a JSON object with keys "response", "meta" and "data" to AllSolreVioProductModel and back,
 * and the "data" array becomes productList. The three nested adapters are fetched from Moshi once,
 * when this adapter is built, and every call shares them. Reading goes through the options table
 * by index, and writing emits the keys in the order response, meta, data.
 */
package com.gardemex.app.model.solrevio

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllSolreVioProductModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AllSolreVioProductModel>() {
    /**
     * Positions 0, 1 and 2 are the branch numbers in fromJson, so adding or moving a key means
     * changing both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter<ResponseModel?>(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter<Meta?>(Meta::class.java, emptySet(), "meta")

    private val nullableListOfProductModelAdapter: JsonAdapter<List<ProductModel>?> =
        moshi.adapter<List<ProductModel>?>(Types.newParameterizedType(List::class.java, ProductModel::class.java), emptySet(), "productList")

    override fun fromJson(reader: JsonReader): AllSolreVioProductModel? {
        // beginObject fails if the next token is not an object, a JSON null included, so this
        // adapter on its own cannot read null.
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var productList: List<ProductModel>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> productList = nullableListOfProductModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName comes before
                    // skipValue. A key such as "links" is dropped together with its whole value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen stays null, so an object with only "meta" yields null for both
        // response and productList.
        return AllSolreVioProductModel(
            response = response,
            meta = meta,
            productList = productList
        )
    }

    override fun toJson(writer: JsonWriter, value: AllSolreVioProductModel?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)

        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)

        writer.name("data")
        nullableListOfProductModelAdapter.toJson(writer, value.productList)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllSolreVioProductModel)"
}
