/*
 * Reads and writes CategoryBrandResponse as a JSON object with three keys, response, meta and
 * data. Each key's value goes to its own nested adapter, and the list adapter is built from a
 * parameterized List of Brand type. fromJson collects each part into a nullable local while it
 * scans the object. It then requires all three parts before calling the constructor. toJson emits
 * response, meta and data in that order, whatever order they were read in.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.home.Brand
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CategoryBrandResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CategoryBrandResponse>() {
    /**
     * The positions in this table are the branch numbers of fromJson: response is 0, meta is 1 and
     * data is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(
            ResponseModel::class.java,
            emptySet(), "response")

    private val metaAdapter: JsonAdapter<com.gardemex.app.model.Meta> =
        moshi.adapter(com.gardemex.app.model.Meta::class.java,
            emptySet(), "meta")

    /**
     * The parameterized type keeps the element type Brand, so each list entry is decoded as a
     * Brand and not as a generic map.
     */
    private val mutableListOfBrandAdapter: JsonAdapter<List<Brand>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Brand::class.java),
            emptySet(), "data")

    override fun fromJson(reader: JsonReader): CategoryBrandResponse {
        reader.beginObject()
        var responseModel: ResponseModel? = null
        var meta: com.gardemex.app.model.Meta? = null
        var brandList: List<Brand>? = null
        loop@ while (reader.hasNext()) {
            // A value of -1 means the key matched none of the three names. Any other value is that
            // name's index in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // unknown name: skip it and its value
                    reader.skipName()
                    // skipName comes before skipValue because selectName does not consume a name
                    // that fails to match.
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
                    //handling brand list model
                    brandList = mutableListOfBrandAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "data", "data", reader)
                }
            }
        }
        reader.endObject()
        // An absent key is only noticed at this point, after endObject. For example, an object
        // holding only meta and data reaches this line and fails on response.
        return CategoryBrandResponse(response = responseModel
            ?: throw Util.missingProperty("response", "response", reader), meta = meta
            ?: throw Util.missingProperty("meta", "meta", reader),
            data = brandList ?: throw Util.missingProperty("data", "data", reader))
    } //end of fromJson
    override fun toJson(writer: JsonWriter, value: CategoryBrandResponse?) {
        // Throws for a null value instead of writing JSON null. The nullSafe() wrapper is the
        // route for nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("data")
        mutableListOfBrandAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "CategoryBrandResponse)"
    }
}
