/*
 * Reads and writes a HomeProductListModel as a JSON object with two optional list keys. fromJson
 * hands each list to an adapter that decodes the list's elements, skips any other key, and leaves
 * a list null when its key is absent or null. toJson always emits both names in the same order.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HomeProductListModelJsonAdapter(moshi: Moshi) : JsonAdapter<HomeProductListModel>() {

    /**
     * Index 0 is product_list and index 1 is banner_between_product, matching the branches in
     * fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("product_list", "banner_between_product")

    val nullableMutableListOfHomeProductListAdapter: JsonAdapter<MutableList<HomeProductList>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, HomeProductList::class.java),
                    emptySet(), "product_list")

    val nullableMutableListOfBannerPromoAdapter: JsonAdapter<MutableList<BannerPromo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BannerPromo::class.java),
                    emptySet(), "banner_between_product")

    override fun fromJson(reader: JsonReader): HomeProductListModel {
        reader.beginObject()

        var productList: MutableList<HomeProductList>? = null
        var bannerBetweenProduct: MutableList<BannerPromo>? = null

        // If a key appears twice, the later list replaces the earlier one rather than being merged
        // with it.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    productList = nullableMutableListOfHomeProductListAdapter.fromJson(reader)
                }
                1 -> {
                    bannerBetweenProduct = nullableMutableListOfBannerPromoAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()

        // No presence check is made, so an empty object {} yields a model with both lists null.
        return HomeProductListModel(
                product_list = productList,
                banner_between_product = bannerBetweenProduct
        )
    }

    override fun toJson(writer: JsonWriter, value: HomeProductListModel?) {
        // Null input is refused here; nullable values need the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("product_list")
        nullableMutableListOfHomeProductListAdapter.toJson(writer, value.product_list)
        writer.name("banner_between_product")
        nullableMutableListOfBannerPromoAdapter.toJson(writer, value.banner_between_product)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HomeProductListModel)"
    }
}
