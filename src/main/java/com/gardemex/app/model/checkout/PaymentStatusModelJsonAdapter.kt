package com.gardemex.app.model.checkout

import com.gardemex.app.model.ResponseModel
import d.s.a.a0
import d.s.a.c0.b
import d.s.a.o
import d.s.a.t_2
import d.s.a.x

class PaymentStatusModelJsonAdapter(moshi: a0) : o<PaymentStatusModel>() {
    /**
     * There is a single name, so only branch 0 exists and every other key takes the -1 path.
     */
    val options: t_2.a = t_2.a.a("response")
    val responseModelAdapter: o<ResponseModel> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    override fun fromJson(reader: t_2): PaymentStatusModel {
        reader.d()
        var response: ResponseModel? = null
        while (reader.t()) {
            when (reader.I(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.K()
                    reader.R()
                }
                // A null value throws here, while a missing key throws after the loop instead.
                0 -> response = responseModelAdapter.fromJson(reader)
                    ?: throw b.n("response", "response", reader)
            }
        }
        reader.k()
        return PaymentStatusModel(
            response
                ?: throw b.h("response", "response", reader)
        )
    }

    override fun toJson(writer: x, value: PaymentStatusModel?) {
        // A null model throws, so nullable fields holding this type need the nullSafe wrapper.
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

    override fun toString(): String = "GeneratedJsonAdapter(PaymentStatusModel)"
}
