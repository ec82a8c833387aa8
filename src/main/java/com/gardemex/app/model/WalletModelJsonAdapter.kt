/*
 * Converts a JSON object with the keys cash, point, coin, emoney and profix to and from a
 * WalletModel, using Moshi. Every value goes through one String adapter. fromJson collects the
 * five strings in any key order and builds the model after endObject, and toJson writes the keys
 * back in a fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WalletModelJsonAdapter(moshi: Moshi) : JsonAdapter<WalletModel>() {
    /**
     * Indexes 0 to 4 in this list are the branch numbers in fromJson, so reordering the list means
     * reordering the branches.
     */
    private val options = JsonReader.Options.of("cash", "point", "coin", "emoney", "profix")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "cash")

    override fun fromJson(reader: JsonReader): WalletModel {
        var cash: String? = null
        var point: String? = null
        var coin: String? = null
        var eMoney: String? = null
        var profit: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cash = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cash", "cash", reader)
                1 -> point = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("point", "point", reader)
                2 -> coin = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("coin", "coin", reader)
                // The error names both the property eMoney and the JSON key emoney, so a failure
                // can be traced from either side.
                3 -> eMoney = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eMoney", "emoney", reader)
                4 -> profit = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("profit", "profix", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName above must come
                    // first; for example
                    // {"cash":"10","point":"2","coin":"0","emoney":"5","profix":"1","bonus":3}
                    // drops bonus and yields WalletModel("10","2","0","5","1").
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is reported as missing here, separately from an explicit null,
        // which fails inside the loop.
        return WalletModel(
                cash ?: throw Util.missingProperty("cash", "cash", reader),
                point ?: throw Util.missingProperty("point", "point", reader),
                coin ?: throw Util.missingProperty("coin", "coin", reader),
                eMoney ?: throw Util.missingProperty("eMoney", "emoney", reader),
                profit ?: throw Util.missingProperty("profit", "profix", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WalletModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cash")
        stringAdapter.toJson(writer, value.cash)
        writer.name("point")
        stringAdapter.toJson(writer, value.point)
        writer.name("coin")
        stringAdapter.toJson(writer, value.coin)
        writer.name("emoney")
        stringAdapter.toJson(writer, value.eMoney)
        writer.name("profix")
        stringAdapter.toJson(writer, value.profit)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WalletModel)"
}
