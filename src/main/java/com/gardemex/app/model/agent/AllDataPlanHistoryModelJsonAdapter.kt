/*
 * Converts between a JSON object and AllDataPlanHistoryModel with Moshi. The three nested adapters
 * are fetched once at construction. fromJson reads the keys one by one, sends each known value to
 * its adapter, skips the rest and builds the model at the end. toJson writes the same three keys
 * in a fixed order.
 */
package com.gardemex.app.model.agent

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllDataPlanHistoryModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllDataPlanHistoryModel>() {
    /**
     * selectName returns the position of a key in this list, so 0, 1 and 2 must stay in step with
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * The third argument is the Kotlin property name, while the JSON key stays "data".
     */
    private val nullableDataPlanHistoryModel1Adapter:
            JsonAdapter<DataPlanHistoryModel1?> =
        moshi.adapter(DataPlanHistoryModel1::class.java, emptySet(), "dataHistory")

    override fun fromJson(reader: JsonReader): AllDataPlanHistoryModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var dataHistory: DataPlanHistoryModel1? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key missing from the input leaves its variable null, and a repeated key keeps the
            // last value read.
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> dataHistory = nullableDataPlanHistoryModel1Adapter.fromJson(reader)
                else -> {
                    // selectName returns -1 without consuming an unknown name, so the name and
                    // then its value must be skipped before the loop can reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllDataPlanHistoryModel(
            response = response,
            meta = meta,
            dataHistory = dataHistory
        )
    }


    override fun toJson(
        writer: JsonWriter,
        value: AllDataPlanHistoryModel?
    ) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableDataPlanHistoryModel1Adapter.toJson(writer, value.dataHistory)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("AllDataPlanHistoryModel")
            append(')')
        }
}
