/*
 * Converts TierPriceModel to and from JSON with Moshi's streaming reader and writer. fromJson
 * fills local variables as names arrive, in any order, and builds the model only after the object
 * closes. toJson always writes the four names in a fixed order. The two delegate adapters, for
 * nullable Int and nullable String, are fetched once when this adapter is built and reused on
 * every call.
 */
package com.gardemex.app.model.tierpricing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TierPriceModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TierPriceModel>() {
    /**
     * selectName returns the index of a name in this list, so the branches in fromJson must keep
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "product_id", "price", "qty")

    /**
     * This one boxed-Int adapter serves id, productId and qty.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "price")

    override fun fromJson(reader: JsonReader): TierPriceModel {
        var id: Int? = null
        var productId: Int? = null
        var price: String? = null
        var qty: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name missing from the JSON leaves its field null. A name that appears twice keeps
            // the last value read.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> productId = nullableIntAdapter.fromJson(reader)
                2 -> price = nullableStringAdapter.fromJson(reader)
                3 -> qty = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TierPriceModel(
                id = id,
                productId = productId,
                price = price,
                qty = qty
        )
    }

    override fun toJson(writer: JsonWriter, value: TierPriceModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null; whether a null pair shows up in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("product_id")
        nullableIntAdapter.toJson(writer, value.productId)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("qty")
        nullableIntAdapter.toJson(writer, value.qty)
        writer.endObject()
    }

    /**
     * The capacity argument only presizes the builder; the resulting text is always the same.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("TierPriceModel").append(')') }
}
