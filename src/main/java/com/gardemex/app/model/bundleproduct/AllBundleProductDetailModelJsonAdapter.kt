package com.gardemex.app.model.bundleproduct

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import d.s.a.a0
import d.s.a.o
import d.s.a.t_2
import d.s.a.x

class AllBundleProductDetailModelJsonAdapter(moshi: a0) :
    o<AllBundleProductDetailModel>() {

    /**
     * Positions 0, 1 and 2 here are the branch numbers used in fromJson.
     */
    val options: t_2.a =
        t_2.a.a("response", "meta", "data")

    val nullableResponseModelAdapter: o<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    val nullableMetaAdapter: o<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * The property name bundleDetailProduct differs from the JSON name data used in options and
     * toJson.
     */
    val nullableBundleProductDetailModel1Adapter:
            o<BundleProductDetailModel1?> = moshi.adapter(
        BundleProductDetailModel1::class.java, emptySet(), "bundleDetailProduct"
    )

    /**
     * Every field is optional, so a missing or null member leaves that argument null. If a name
     * repeats, the last value read wins.
     */
    override fun fromJson(reader: t_2): AllBundleProductDetailModel {
        reader.d()


        var responseModel: ResponseModel? = null
        var meta: Meta? = null
        var bundleProductDetailModel1: BundleProductDetailModel1? = null

        while (reader.t()) {
            when (reader.I(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.K()
                    reader.R()
                }
                0 -> responseModel = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> bundleProductDetailModel1 =
                    nullableBundleProductDetailModel1Adapter.fromJson(reader)
            }
        }
        reader.k()
        return AllBundleProductDetailModel(responseModel, meta, bundleProductDetailModel1)
    }

    /**
     * All three names are written even when their values are null.
     */
    override fun toJson(writer: x, value: AllBundleProductDetailModel?) {
        if (value == null)
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.d()
        writer.w("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.w("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.w("data")
        nullableBundleProductDetailModel1Adapter.toJson(writer, value.bundleDetailProduct)
        writer.r()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AllBundleProductDetailModel)"
    }
}
