/*
 * Converts SolreVioTypeModel to and from a JSON object through Moshi. The constructor looks up one
 * adapter per field from the given Moshi instance, and fromJson and toJson pass each field's value
 * to that adapter. fromJson reads keys in any order, matches them against options and builds the
 * model once the object is closed. toJson always writes the three keys in a fixed order.
 */
package com.gardemex.app.model.solrevio

import com.gardemex.app.model.ProductModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class SolreVioTypeModelJsonAdapter(
        moshi: Moshi
): JsonAdapter<SolreVioTypeModel>() {
    /**
     * This order fixes the indices selectName returns: 0 solreVio, 1 product, 2 hasNextPage.
     * Reordering breaks the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("solreVio",
            "product",
            "hasNextPage")

    private val nullableSolreVioModelAdapter: JsonAdapter<SolreVioModel?> =
            moshi.adapter(SolreVioModel::class.java, emptySet(), "solreVio")

    private val nullableProductModelAdapter: JsonAdapter<ProductModel?> =
            moshi.adapter(ProductModel::class.java, emptySet(), "product")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasNextPage")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SolreVioTypeModel? {
        // The reader must sit at the start of an object. Each field starts as null, so a key
        // missing from the JSON leaves that field null.
        reader.beginObject()
        var solreVio: SolreVioModel? = null
        var product: ProductModel? = null
        var hasNextPage: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key is read again and overwrites the earlier value, so the last
                // occurrence wins.
                0 -> solreVio = nullableSolreVioModelAdapter.fromJson(reader)
                1 -> product = nullableProductModelAdapter.fromJson(reader)
                2 -> hasNextPage = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for a name not in options without consuming it, so
                    // both the name and its whole value must be skipped to keep the reader
                    // aligned, e.g. {"foo":[1,2]} is passed over entirely.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SolreVioTypeModel(
                solreVio = solreVio,
                product = product,
                hasNextPage = hasNextPage
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: SolreVioTypeModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("solreVio")
    nullableSolreVioModelAdapter.toJson(writer, value.solreVio)
    writer.name("product")
    nullableProductModelAdapter.toJson(writer, value.product)
    writer.name("hasNextPage")
    nullableBooleanAdapter.toJson(writer, value.hasNextPage)
    writer.endObject()
  }

    override fun toString(): String = "GeneratedJsonAdapter(SolreVioTypeModel)"

}
