/*
 * Converts between JSON objects and AddressResponse by handing each of the three keys to a nested
 * Moshi adapter that is fetched once in the constructor. fromJson walks the object key by key,
 * matches each name against the shared options table, and keeps each decoded part in a nullable
 * local. The AddressResponse is built only after endObject. So a missing key is reported after the
 * whole object has been consumed. toJson writes the same three keys, always in a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.AddressModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AddressResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddressResponse>() {
    /**
     * The index order here sets the numbers in the when of fromJson: 0 is response, 1 is meta and
     * 2 is data. Reordering these names without reordering the branches would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(
        ResponseModel::class.java,
        emptySet(), "response")

    private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java,
        emptySet(), "meta")

    private val listOfAddressModelAdapter: JsonAdapter<List<AddressModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AddressModel::class.java),
        emptySet(), "data")


    override fun fromJson(reader: JsonReader): AddressResponse {
        reader.beginObject()
        var responseModel: ResponseModel? = null
        var meta: Meta? = null
        var addressList: List<AddressModel>? = null
        // Keys may arrive in any order. A repeated key is decoded again, and the later value
        // replaces the earlier one.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // unknown name: skip it and its value
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName has to run first for
                    // skipValue to land on the value.
                    reader.skipValue()
                }
                0 ->
                    //handling response model
                    responseModel =
                        responseModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "response",
                            "response", reader
                        )
                1 ->
                    //handling meta model
                    meta = metaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("meta", "meta", reader)
                2 -> {
                    //handling address list model
                    addressList = listOfAddressModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "data", "data", reader)
                }
            }
        }
        reader.endObject()
        // An explicit JSON null has already failed inside the loop through unexpectedNull, whereas
        // an absent key is only caught here. For an empty object, response is checked first, so
        // its missingProperty error is the one thrown.
        return AddressResponse(response = responseModel
            ?: throw Util.missingProperty("response", "response", reader), meta = meta
            ?: throw Util.missingProperty("meta", "meta", reader),
            data = addressList ?: throw Util.missingProperty("data", "data", reader))
    } //end of fromJson
    override fun toJson(writer: JsonWriter, value: AddressResponse?) {
        // A null argument is rejected instead of being written as JSON null. Wrapping the adapter
        // with nullSafe() is what allows null through.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("data")
        listOfAddressModelAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AddressResponse)"
    }
}
