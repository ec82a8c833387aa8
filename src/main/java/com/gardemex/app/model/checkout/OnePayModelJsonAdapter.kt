package com.gardemex.app.model.checkout

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import d.s.a.a0
import d.s.a.c0.b
import d.s.a.o
import d.s.a.t_2
import d.s.a.x

class OnePayModelJsonAdapter(moshi: a0) : o<OnePayModel>() {
    /**
     * Names map by position to branches 0, 1 and 2 below, so keep both in step.
     */
    val options: t_2.a = t_2.a.a("response", "meta", "data")
    val responseModelAdapter: o<ResponseModel> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")
    val metaAdapter: o<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")
    val nullableStringAdapter: o<String?> =
        moshi.adapter(String::class.java, emptySet(), "referId")

    override fun fromJson(reader: t_2): OnePayModel {
        reader.d()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var referId: String? = null
        while (reader.t()) {
            when (reader.I(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.K()
                    reader.R()
                }
                0 -> response = responseModelAdapter.fromJson(reader)
                    ?: throw b.n("response", "response", reader)
                1 -> meta = metaAdapter.fromJson(reader)
                    ?: throw b.n("meta", "meta", reader)
                // Unlike response and meta, a null or absent "data" just leaves referId null, with
                // no throw.
                2 -> referId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.k()
        // A key that never appeared leaves its variable null, so response or meta throws here.
        return OnePayModel(
            response
                ?: throw b.h("response", "response", reader), meta
                ?: throw b.h("meta", "meta", reader), referId
        )
    }

    override fun toJson(writer: x, value: OnePayModel?) {
        // A null model throws rather than writing anything. Nullable callers need the nullSafe
        // wrapper the message names.
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.d()
        writer.w("response")
        responseModelAdapter.toJson(writer, value.response)
        writer.w("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.w("data")
        nullableStringAdapter.toJson(writer, value.referId)
        writer.r()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OnePayModel)"
}
