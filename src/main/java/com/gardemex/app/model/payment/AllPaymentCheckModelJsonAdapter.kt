/*
 * Converts AllPaymentCheckModel to and from JSON for Moshi, which finds this class by the model's
 * name plus JsonAdapter when the model carries JsonClass. The name table and the three nested
 * adapters are built once per instance and reused by every call; fromJson gathers keys in any
 * order before building the model, and toJson writes all three keys in a fixed order.
 */
package com.gardemex.app.model.payment

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllPaymentCheckModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AllPaymentCheckModel>() {
    /**
     * Each name's position here is its branch number in fromJson's when, so reordering these
     * strings means reordering the branches too.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("response", "meta", "data")

    val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(
            ResponseModel::class.java,
            emptySet(),
            "response"
        )

    val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(
        Meta::class.java,
        emptySet(),
        "meta"
    )

    /**
     * A parameterized List type makes every element go through the PaymentCheckModel adapter; the
     * label is paymentList although the JSON key is data.
     */
    val nullableMutableListOfPaymentCheckModelAdapter: JsonAdapter<List<PaymentCheckModel>?> =
        moshi.adapter(
            com.squareup.moshi.Types.newParameterizedType(
                List::class.java,
                PaymentCheckModel::class.java
            ),
            emptySet(),
            "paymentList"
        )

    override fun fromJson(reader: JsonReader): AllPaymentCheckModel? {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var paymentList: List<PaymentCheckModel>? = null

        // A key missing from the input leaves its local null, and a repeated key overwrites the
        // earlier value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> paymentList = nullableMutableListOfPaymentCheckModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return AllPaymentCheckModel(
            response = response,
            meta = meta,
            paymentList = paymentList
        )
    }

    /**
     * Each field, even when null, is handed to its nested adapter rather than left out here.
     */
    override fun toJson(writer: JsonWriter, value: AllPaymentCheckModel?) {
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
        nullableMutableListOfPaymentCheckModelAdapter.toJson(writer, value.paymentList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllPaymentCheckModel)"
}
