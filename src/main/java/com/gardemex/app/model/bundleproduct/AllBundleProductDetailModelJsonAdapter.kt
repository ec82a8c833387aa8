/*
 * Maps AllBundleProductDetailModel to and from a JSON object with the keys response, meta and
 * data. Each key is handled by a nullable adapter that Moshi builds in the constructor. All three
 * values are optional when reading, so a missing or null key just leaves that property null.
 * Writing always emits the three keys in a fixed order, nulls included.
 */
package com.gardemex.app.model.bundleproduct

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class AllBundleProductDetailModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AllBundleProductDetailModel>() {

    /**
     * The positions 0, 1 and 2 in this list are the numbers matched in fromJson's when branches.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("response", "meta", "data")

    val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * The name "bundleDetailProduct" is the Kotlin property, while the JSON key that feeds it is
     * "data".
     */
    val nullableBundleProductDetailModel1Adapter:
            JsonAdapter<BundleProductDetailModel1?> = moshi.adapter(
        BundleProductDetailModel1::class.java, emptySet(), "bundleDetailProduct"
    )

    override fun fromJson(reader: JsonReader): AllBundleProductDetailModel {
        reader.beginObject()


        // All three values start as null and there is no presence check, so any key absent from
        // the input stays null in the result.
        var responseModel: ResponseModel? = null
        var meta: Meta? = null
        var bundleProductDetailModel1: BundleProductDetailModel1? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> responseModel = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                // If the key is repeated, the later value replaces the earlier one.
                2 -> bundleProductDetailModel1 =
                    nullableBundleProductDetailModel1Adapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {"meta": {...}, "extra": 5} gives (null, meta, null), and "extra" is
        // skipped.
        return AllBundleProductDetailModel(responseModel, meta, bundleProductDetailModel1)
    }

    override fun toJson(writer: JsonWriter, value: AllBundleProductDetailModel?) {
        // Only the top-level value is rejected when null; null properties below it are written as
        // JSON null.
        if (value == null)
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        // The JSON key "data" carries the bundleDetailProduct property, mirroring the mapping used
        // when reading.
        writer.name("data")
        nullableBundleProductDetailModel1Adapter.toJson(writer, value.bundleDetailProduct)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AllBundleProductDetailModel)"
    }
}
