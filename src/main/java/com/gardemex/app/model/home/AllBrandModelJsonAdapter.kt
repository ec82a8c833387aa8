/*
 * Converts AllBrandModel to and from JSON with Moshi's streaming reader and writer. Each of the
 * three fields goes through an adapter that is fetched from the Moshi instance once, at
 * construction. fromJson fills nullable locals in whatever key order the object uses and checks
 * them only after endObject. So a JSON null fails at once, while an absent key fails at the end.
 * toJson writes the keys in a fixed order: response, meta, data.
 */
package com.gardemex.app.model.home

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class AllBrandModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<AllBrandModel>() {

    /**
     * The index order here must match the when branches below: selectName returns 0 for
     * "response", 1 for "meta", 2 for "data" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val responseModelAdapter: JsonAdapter<ResponseModel> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val metaAdapter: JsonAdapter<Meta> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * The third argument is the property name brandData, while the JSON key read and written is
     * "data".
     */
    private val brandParentModelAdapter:
            JsonAdapter<BrandParentModel> =
        moshi.adapter(BrandParentModel::class.java, emptySet(), "brandData")

    override fun fromJson(reader: JsonReader): AllBrandModel {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var data: BrandParentModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response =
                    responseModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "response", "response", reader
                        )
                1 -> meta = metaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("meta", "meta", reader)
                2 -> data = brandParentModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("brandData", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and raises a missing-property error. A
        // repeated key keeps only its last value.
        return AllBrandModel(
            response = response ?: throw Util.missingProperty("response", "response", reader),
            meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
            brandData = data ?: throw Util.missingProperty("brandData", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
            value: AllBrandModel?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("data")
        brandParentModelAdapter.toJson(writer, value.brandData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "${"AllBrandModel"}" + ")"
}
