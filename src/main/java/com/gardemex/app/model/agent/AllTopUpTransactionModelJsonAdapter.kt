/*
 * Moshi adapter for AllTopUpTransactionModel. The constructor prepares the key options and three
 * nested adapters. fromJson walks the object, fills a local for each recognised key, skips others
 * and returns a new model. toJson writes the model back as an object whose keys follow the same
 * response, meta, data order.
 */
package com.gardemex.app.model.agent

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllTopUpTransactionModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllTopUpTransactionModel>() {
    /**
     * These names are matched in this order, so their indexes decide which when branch runs in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * transactionList1 is the Kotlin property name handed to Moshi, while the JSON key read and
     * written remains "data".
     */
    private val nullableTopUpTransactionModel1Adapter:
            JsonAdapter<TopUpTransactionModel1?> =
        moshi.adapter(TopUpTransactionModel1::class.java, emptySet(), "transactionList1")

    override fun fromJson(reader: JsonReader): AllTopUpTransactionModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var topUpTransactionList: TopUpTransactionModel1? = null
        reader.beginObject()
        // The loop ends when the current object has no more names, and a missing key leaves its
        // local null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> topUpTransactionList = nullableTopUpTransactionModel1Adapter.fromJson(reader)
                else -> {
                    // Unknown keys stay unread after selectName returns -1, so both the name and
                    // the value are skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The local topUpTransactionList fills the transactionList1 property, which is null when
        // data was absent.
        return AllTopUpTransactionModel(
            response = response,
            meta = meta,
            transactionList1 = topUpTransactionList
        )
    }


    override fun toJson(
        writer: JsonWriter,
        value: AllTopUpTransactionModel?
    ) {
        // A null model throws here, so a caller that may pass null has to wrap the adapter with
        // nullSafe().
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
        nullableTopUpTransactionModel1Adapter.toJson(writer, value.transactionList1)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("AllTopUpTransactionModel")
            append(')')
        }
}
