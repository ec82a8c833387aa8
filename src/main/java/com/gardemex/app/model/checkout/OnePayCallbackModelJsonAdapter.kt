package com.gardemex.app.model.checkout

import com.gardemex.app.model.ResponseModel
import d.s.a.a0
import d.s.a.c0.b
import d.s.a.o
import d.s.a.t_2
import d.s.a.x

class OnePayCallbackModelJsonAdapter(moshi: a0) : o<OnePayCallbackModel>() {
    /**
     * The position of each name here is its branch number in fromJson. Reordering the names means
     * renumbering the branches.
     */
    val options: t_2.a = t_2.a.a("response")
    val responseModelAdapter: o<ResponseModel> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    override fun fromJson(reader: t_2): OnePayCallbackModel {
        reader.d()
        var response: ResponseModel? = null
        while (reader.t()) {
            when (reader.I(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.K()
                    reader.R()
                }
                // A null value throws here, inside the loop. If the key appears twice, the later
                // value overwrites the earlier one.
                0 -> response = responseModelAdapter.fromJson(reader)
                    ?: throw b.n("response", "response", reader)
            }
        }
        reader.k()
        // Response is still null here only when the key never appeared, since a null value already
        // threw.
        return OnePayCallbackModel(
            response
                ?: throw b.h("response", "response", reader)
        )
    }

    override fun toJson(writer: x, value: OnePayCallbackModel?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.d()
        writer.w("response")
        responseModelAdapter.toJson(writer, value.response)
        writer.r()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OnePayCallbackModel)"
}
