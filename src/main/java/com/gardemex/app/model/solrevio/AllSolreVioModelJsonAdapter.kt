/*
 * Converts between a JSON object and AllSolreVioModel with Moshi, using the keys "response",
 * "meta" and "data". The nested adapters are fetched from the Moshi instance once, when this
 * adapter is built, and every fromJson and toJson call then reuses them. fromJson matches each
 * name against the shared options table, and toJson writes the same three keys in a fixed order.
 */
package com.gardemex.app.model.solrevio

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllSolreVioModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AllSolreVioModel>() {
    /**
     * Indices from selectName follow this order, so the when branches in fromJson must change with
     * it. "data" is the wire key for solreVio.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter<ResponseModel?>(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter<Meta?>(Meta::class.java, emptySet(), "meta")

    /**
     * The "solreVio" argument only labels the adapter lookup. The key read and written is
     * still "data".
     */
    private val nullableMutableListOfSolreVioModelAdapter:
        JsonAdapter<MutableList<SolreVioModel>?> =
        moshi.adapter<MutableList<SolreVioModel>?>(Types.newParameterizedType(MutableList::class.java, SolreVioModel::class.java), emptySet(), "solreVio")

    /**
     * Keys may arrive in any order. A key that is absent leaves its property null, and a repeated
     * key keeps the last value read. For {"data":[],"x":1} the result holds an empty list,
     * response and meta are null, and "x" is dropped.
     */
    override fun fromJson(reader: JsonReader): AllSolreVioModel? {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var solreVio: MutableList<SolreVioModel>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> solreVio = nullableMutableListOfSolreVioModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName must run first.
                    // skipValue then drops the value, nested objects included, before the loop
                    // tests hasNext again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllSolreVioModel(
            response = response,
            meta = meta,
            solreVio = solreVio
        )
    }

    override fun toJson(writer: JsonWriter, value: AllSolreVioModel?): Unit {
        // Only a null model is rejected here. Null properties inside the model are passed on to
        // the nested adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)

        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)

        writer.name("data")
        nullableMutableListOfSolreVioModelAdapter.toJson(writer, value.solreVio)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllSolreVioModel)"
}
