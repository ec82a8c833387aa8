/*
 * Reads and writes ShopPageAllProductModel, whose single section list is required. fromJson keeps
 * the list in a local while it scans the object and checks that it was found only after endObject.
 * A missing key therefore fails with missingProperty, while an explicit null fails earlier with
 * unexpectedNull. toJson writes the one key and throws on a null model.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ShopPageAllProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<ShopPageAllProductModel>() {

    private val options: Options = Options.of("shop_page_all_product_sections")


    private val mutableListOfShopPageSectionModelAdapter: JsonAdapter<List<ShopPageSectionModel>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ShopPageSectionModel::class.java
        ),
        emptySet(), "shopPageAllProductData"
    )

    override fun fromJson(reader: JsonReader): ShopPageAllProductModel {
        var shopPageSectionModel: List<ShopPageSectionModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for this key throws at once, rather than leaving the local null to
                // be reported later as missing.
                0 ->
                    shopPageSectionModel = mutableListOfShopPageSectionModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "shopPageAllProductData", "shop_page_all_product_sections",
                            reader
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after endObject, so every key has been seen; e.g. {"other":1} reaches here with a
        // null list and throws.
        return ShopPageAllProductModel(
            shopPageAllProductData =
            shopPageSectionModel ?: throw Util.missingProperty(
                "shopPageAllProductData", "shop_page_all_product_sections", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: ShopPageAllProductModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shop_page_all_product_sections")
        mutableListOfShopPageSectionModelAdapter.toJson(writer, value.shopPageAllProductData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShopPageAllProductModel)"
}
