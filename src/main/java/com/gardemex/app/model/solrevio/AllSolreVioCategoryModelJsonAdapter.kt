/*
 * Converts AllSolreVioCategoryModel to and from a JSON object keyed "response", "meta" and "data".
 * fromJson dispatches each key by its options index to a nested adapter and skips names it does
 * not know. After the closing brace it builds the model, leaving absent keys null. toJson writes
 * the three keys back in that same fixed order, using the same adapters.
 */
package com.gardemex.app.model.solrevio

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AllSolreVioCategoryModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<AllSolreVioCategoryModel>() {
    /**
     * Index order here must match the numbers in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
            emptySet(), "meta")

    /**
     * The property is typed as a read-only List, unlike the MutableList used by the shop adapters,
     * so the element type is built with List::class.
     */
    private val nullableListOfSolreVioCategoryModelAdapter:
            JsonAdapter<List<SolreVioCategoryModel>?> = moshi.adapter(Types.newParameterizedType(
            List::class.java, SolreVioCategoryModel::class.java), emptySet(), "categoryList")

    override fun toString(): String = "GeneratedJsonAdapter(AllSolreVioCategoryModel)"

    override fun fromJson(reader: JsonReader): AllSolreVioCategoryModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var categoryList: List<SolreVioCategoryModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> categoryList = nullableListOfSolreVioCategoryModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value after the name keeps the reader aligned; without it the
                    // next selectName would read a value as a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllSolreVioCategoryModel(
                response = response,
                meta = meta,
                categoryList = categoryList
        )
    }

    override fun toJson(writer: JsonWriter, value: AllSolreVioCategoryModel?) {
        // Writing a null model is refused; wrap the adapter with nullSafe() to emit JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)

        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)

        writer.name("data")
        nullableListOfSolreVioCategoryModelAdapter.toJson(writer, value.categoryList)

        writer.endObject()
    }
}
