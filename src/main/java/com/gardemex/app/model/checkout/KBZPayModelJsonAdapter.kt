/*
 * Reads and writes KBZPayModel JSON, passing each nested object to the adapter Moshi supplies for
 * its type and ignoring keys other than qrcode and order.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class KBZPayModelJsonAdapter(moshi: Moshi) : JsonAdapter<KBZPayModel>() {
    /**
     * Index 0 is qrcode and index 1 is order, matching the when branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("qrcode", "order")

    /**
     * Both nested adapters are fetched once, at construction, so the Moshi instance must already
     * be able to build adapters for both nested types.
     */
    val nullableKBZPayQRCodeModelAdapter: JsonAdapter<KBZPayQRCodeModel?> =
        moshi.adapter(KBZPayQRCodeModel::class.java, emptySet(),
            "qrcode")

    val nullableKBZPayOrderModelAdapter: JsonAdapter<KBZPayOrderModel?> =
        moshi.adapter(KBZPayOrderModel::class.java, emptySet(),
            "order")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): KBZPayModel {
        reader.beginObject()
        // A key absent from the input leaves its part null; for example, a response with only
        // qrcode still yields a model whose order is null.
        var qrcode: KBZPayQRCodeModel? = null
        var order: KBZPayOrderModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> qrcode = nullableKBZPayQRCodeModelAdapter.fromJson(reader)
                1 -> order = nullableKBZPayOrderModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KBZPayModel(qrcode, order)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: KBZPayModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are handed to the writer even when a part is null.
        writer.beginObject()
        writer.name("qrcode")
        nullableKBZPayQRCodeModelAdapter.toJson(writer, value.qrcode)
        writer.name("order")
        nullableKBZPayOrderModelAdapter.toJson(writer, value.order)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter"+"("+"KBZPayModel"+")"
    }
}
