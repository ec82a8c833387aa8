/*
 * Converts AllShopBannerModel to and from a JSON object with the keys "response" and "data". The
 * init block builds the key table and fetches both nested adapters from the supplied Moshi once
 * per adapter instance, and fromJson and toJson then only reuse them. Reading hands each
 * recognised key's value to its nested adapter and builds the model after the object closes.
 * Writing emits both keys in a fixed order.
 */
package com.gardemex.app.model.shop

import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class AllShopBannerModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllShopBannerModel>() {
    /**
     * Key order fixes selectName's indices, "response"=0 and "data"=1, which the when branches in
     * fromJson rely on.
     */
    val options: JsonReader.Options
    val nullableResponseModelAdapter: JsonAdapter<ResponseModel?>
    val nullableShopBannerModelAdapter: JsonAdapter<ShopBannerModel?>
    override fun toString(): String {
        return "GeneratedJsonAdapter(AllShopBannerModel)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AllShopBannerModel? {
        reader.beginObject()
        var response: ResponseModel? = null
        var shopBannerData: ShopBannerModel? = null
        while (reader.hasNext()) {
            // A repeated key is read again and its later value wins, since each branch just
            // overwrites its local.
            when (reader.selectName(options)) {
                0 -> {
                    response = nullableResponseModelAdapter.fromJson(reader)
                }
                1 -> {
                    shopBannerData = nullableShopBannerModelAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys leave their locals null, so an input of {} yields a model with both fields
        // null.
        return AllShopBannerModel(
                response = response,
                shopBannerData = shopBannerData)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AllShopBannerModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("data")
        nullableShopBannerModelAdapter.toJson(writer, value.shopBannerData)
        writer.endObject()
    }

    init {
        options = JsonReader.Options.of("response",
                "data")
        nullableResponseModelAdapter = moshi.adapter(
                ResponseModel::class.java,
                emptySet(),
                "response")
        nullableShopBannerModelAdapter = moshi.adapter(
                ShopBannerModel::class.java,
                emptySet(),
                "shopBannerData")
    }
}
