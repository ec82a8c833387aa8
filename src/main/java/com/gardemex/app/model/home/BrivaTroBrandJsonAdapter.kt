/*
 * Reads and writes BrivaTroBrand, whose single required field is the flash_deal_products array.
 * Each element of that array is handled by the HomeProductModel adapter that Moshi supplies.
 * fromJson rejects a null array at once and a missing one after endObject, and it skips all other
 * keys. toJson writes the single key back.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

@Suppress("unused")
internal class BrivaTroBrandJsonAdapter(moshi: Moshi) :
        JsonAdapter<BrivaTroBrand>() {

    private val options: JsonReader.Options = JsonReader.Options.of("flash_deal_products")

    /**
     * A parameterized MutableList type is requested so Moshi returns a collection adapter. The
     * property and the JSON key share the name flash_deal_products.
     */
    private val mutableListOfHomeProductModelAdapter: JsonAdapter<List<HomeProductModel>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            HomeProductModel::class.java), emptySet(), "flash_deal_products")

    override fun fromJson(reader: JsonReader): BrivaTroBrand {
        reader.beginObject()
        // The local brivaTroProducts ends up in flash_deal_products. A duplicate key replaces the
        // earlier list instead of appending to it.
        var brivaTroProducts: List<HomeProductModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> brivaTroProducts = mutableListOfHomeProductModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("flash_deal_products", "flash_deal_products",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BrivaTroBrand(
                flash_deal_products = brivaTroProducts
                        ?: throw Util.missingProperty("flash_deal_products", "flash_deal_products",
                                reader)
        )
    }

    override fun toJson(writer: JsonWriter,
        value: BrivaTroBrand?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("flash_deal_products")
        mutableListOfHomeProductModelAdapter.toJson(writer, value.flash_deal_products)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(" + "${"BrivaTroBrand"}" + ")"
}
