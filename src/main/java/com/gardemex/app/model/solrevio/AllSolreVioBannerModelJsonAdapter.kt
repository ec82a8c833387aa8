/*
 * Maps a JSON object with "response", "meta" and "data" keys to AllSolreVioBannerModel and back.
 * fromJson routes each known key to a nested adapter held since construction, skips unknown keys
 * and leaves absent ones null. "data" goes through a single SolreVioBannerModel adapter rather
 * than a list adapter. toJson writes the three keys in the same order.
 */
package com.gardemex.app.model.solrevio

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AllSolreVioBannerModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<AllSolreVioBannerModel>() {
    /**
     * Option positions match fromJson's branches: 0 response, 1 meta, 2 data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
            emptySet(), "meta")

    private val nullableSolreVioBannerModelAdapter: JsonAdapter<SolreVioBannerModel?> =
            moshi.adapter(SolreVioBannerModel::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(AllSolreVioBannerModel)"

    override fun fromJson(reader: JsonReader): AllSolreVioBannerModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var data: SolreVioBannerModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                // A repeated "data" key overwrites the earlier value, so only the last one reaches
                // the model.
                2 -> data = nullableSolreVioBannerModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllSolreVioBannerModel(
                response = response,
                meta = meta,
                data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: AllSolreVioBannerModel?) {
        // Null is refused here; nullSafe() wrapping is the way to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in the order response, meta, data, whatever order they were read
        // in.
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)

        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)

        writer.name("data")
        nullableSolreVioBannerModelAdapter.toJson(writer, value.data)

        writer.endObject()
    }
}
