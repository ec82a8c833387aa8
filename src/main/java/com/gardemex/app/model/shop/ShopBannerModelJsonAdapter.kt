/*
 * Converts between a JSON object with two image-list keys and ShopBannerModel, using one list
 * adapter for both keys. fromJson walks the object once, fills two local lists, and builds the
 * model after endObject. toJson writes both keys in a fixed order. Both fields are nullable, so a
 * missing key and a null key both give null.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ShopBannerModelJsonAdapter(moshi: Moshi) : JsonAdapter<ShopBannerModel>() {

    /**
     * selectName returns a name's position in this list, so the branch numbers in fromJson must
     * follow this order.
     */
    private val options: Options = Options.of("banner_slider_imgs", "under_banner_imgs")

    private val nullableMutableListOfBannerImageModelAdapter: JsonAdapter<List<BannerImageModel>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BannerImageModel::class.java),
        emptySet(), "bannerSliderImages")



    override fun fromJson(reader: JsonReader): ShopBannerModel {
        var bannerSliderImages: List<BannerImageModel>? = null
        var underBannerImages: List<BannerImageModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bannerSliderImages = nullableMutableListOfBannerImageModelAdapter.fromJson(reader)
                1 -> underBannerImages = nullableMutableListOfBannerImageModelAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so it is skipped before its
                    // value; e.g. an extra key "title" is dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ShopBannerModel(bannerSliderImages, underBannerImages)
    }

    override fun toJson(writer: JsonWriter, value: ShopBannerModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("banner_slider_imgs")
        nullableMutableListOfBannerImageModelAdapter.toJson(writer, value.bannerSliderImages)
        writer.name("under_banner_imgs")
        nullableMutableListOfBannerImageModelAdapter.toJson(writer, value.underBannerImages)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShopBannerModel)"
}
