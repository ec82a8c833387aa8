/*
 * Converts ShopPageProductModel to and from a flat JSON object of eleven keys. One Int adapter
 * handles id, and one String adapter handles the other ten keys, prices included, so prices are
 * read as strings. fromJson collects each field in a local and then calls the constructor
 * positionally. toJson writes the same keys in the same order from the stored properties id and
 * isSaved, not from the productId and saved views.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShopPageProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<ShopPageProductModel>() {

    /**
     * Each name's index is its branch number in fromJson, and this order also matches the
     * constructor parameter order used there.
     */
    private val options: Options =
        Options.of("id", "name", "sku", "regular_price", "price", "currency", "discount_price", "image_url", "url", "save", "promotion_image")


    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null id reads as null instead
     * of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")



    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")


    override fun fromJson(reader: JsonReader): ShopPageProductModel {
        var productId: Int? = null
        var name: String? = null
        var sku: String? = null
        var regularPrice: String? = null
        var price: String? = null
        var currency: String? = null
        var discountPrice: String? = null
        var imageUrl: String? = null
        var url: String? = null
        var saved: String? = null
        var promotionImageUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> productId = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> sku = nullableStringAdapter.fromJson(reader)
                3 -> regularPrice = nullableStringAdapter.fromJson(reader)
                4 -> price = nullableStringAdapter.fromJson(reader)
                5 -> currency = nullableStringAdapter.fromJson(reader)
                6 -> discountPrice = nullableStringAdapter.fromJson(reader)
                7 -> imageUrl = nullableStringAdapter.fromJson(reader)
                8 -> url = nullableStringAdapter.fromJson(reader)
                9 -> saved = nullableStringAdapter.fromJson(reader)
                10 -> promotionImageUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched key is skipped; e.g. {"id":7,"stock":3,"save":"1"} gives id 7,
                    // isSaved "1" and null for the other nine fields.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so they must stay in the constructor's declared order;
        // swapping two String locals would still compile but would put values in the wrong fields.
        return ShopPageProductModel(
            productId, name, sku, regularPrice, price, currency, discountPrice,
            imageUrl, url, saved, promotionImageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: ShopPageProductModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("sku")
        nullableStringAdapter.toJson(writer, value.sku)
        writer.name("regular_price")
        nullableStringAdapter.toJson(writer, value.regularPrice)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)
        writer.name("discount_price")
        nullableStringAdapter.toJson(writer, value.discountPrice)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("save")
        // Written under "save" from isSaved, the same backing value that the saved alias reads and
        // sets.
        nullableStringAdapter.toJson(writer, value.isSaved)
        writer.name("promotion_image")
        nullableStringAdapter.toJson(writer, value.imgPromotionUrl)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShopPageProductModel)"
}
