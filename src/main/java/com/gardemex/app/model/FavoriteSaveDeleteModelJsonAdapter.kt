/*
 * Reads and writes FavoriteSaveDeleteModel as a JSON object whose only recognised key is response,
 * passing the nested value to the ResponseModel adapter from Moshi. Although the model's field is
 * nullable, fromJson requires the key: an explicit null throws right away through unexpectedNull,
 * and an absent key throws through missingProperty once the object has been read.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FavoriteSaveDeleteModelJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteSaveDeleteModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(
        ResponseModel::class.java, emptySet(),
        "response"
    )

    override fun fromJson(reader: JsonReader): FavoriteSaveDeleteModel {
        reader.beginObject()
        var response: ResponseModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are dropped with their values, so a reply such as
                    // {"response": {...}, "extra": 1} still parses.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> response = responseModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "response",
                    "response", reader
                )
            }
        }
        reader.endObject()
        return FavoriteSaveDeleteModel(
            response = response ?: throw Util.missingProperty("response",
                "response", reader)
        )
    }

    /**
     * A null model is rejected; callers who need to write null have to use a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, model: FavoriteSaveDeleteModel?) {
        if (model == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, model.response)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FavoriteSaveDeleteModel)"
}
