/*
 * Reads and writes AllTopUpModel as a JSON object with the names response, meta and data. Each
 * value goes to an adapter that Moshi supplies for its type, so this class only routes names to
 * fields. Those delegates are resolved once, when the adapter is built. Absent names leave their
 * fields null, and unknown names are skipped, so a response with extra fields still parses.
 */
package com.gardemex.app.model.topup

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllTopUpModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AllTopUpModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> = moshi.adapter(
            ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
        emptySet(), "meta")

    /**
     * Types.newParameterizedType is needed because the element type of List<TopUpModel> is erased
     * at runtime; with it, Moshi parses each element with its TopUpModel adapter.
     */
    private val nullableListOfTopUpModelAdapter: JsonAdapter<List<TopUpModel>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TopUpModel::class.java),
        emptySet(), "topUpList")

    override fun fromJson(reader: JsonReader): AllTopUpModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var topUpList: List<TopUpModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers match positions in options: response 0, meta 1, data 2.
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> topUpList = nullableListOfTopUpModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a nested object or array in full, so the loop resumes at
                    // the next name of this object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllTopUpModel(
                response = response,
                meta = meta,
                topUpList = topUpList
        )
    }

    override fun toJson(writer: JsonWriter, value: AllTopUpModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        // The list is written back under data, its JSON name, so the output can be read again by
        // fromJson.
        writer.name("data")
        nullableListOfTopUpModelAdapter.toJson(writer, value.topUpList)
        writer.endObject()
    }

    /**
     * The capacity only presizes the builder and does not change the text.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("AllTopUpModel").append(')') }
}
