/*
 * Reads and writes a HomeBanner as one JSON object with five list-valued keys. fromJson walks the
 * object's keys, matches each one by its index in options and hands the value to the list adapter
 * built for that key, skipping unknown keys. Only after the object closes does it check that every
 * key was seen, so a missing key fails at the end while an explicit null fails at once. toJson
 * writes all five keys back in a fixed order through the same adapters.
 */
package com.gardemex.app.model.home

import com.gardemex.app.model.SubCategoryModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

class HomeBannerJsonAdapter(moshi: Moshi) : JsonAdapter<HomeBanner>() {

    /**
     * The index of each name here is the branch number in fromJson, so reordering or inserting
     * names must be matched there; for example banner_promotion is index 3.
     */
    val options: JsonReader.Options = JsonReader.Options.of("banners", "categories",
            "banner_side_promos", "banner_promotion", "banner_promos")

    val listOfSliderBannerAdapter: JsonAdapter<List<SliderBanner>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, SliderBanner::class.java),
            emptySet(), "banners")

    val listOfSubCategoryModelAdapter: JsonAdapter<List<SubCategoryModel>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, SubCategoryModel::class.java),
            emptySet(), "categories")

    /**
     * Serves both banner_side_promos and banner_promos, since both hold BannerPromo lists; the
     * last argument only names the field in error messages.
     */
    val mutableListOfBannerPromoAdapter: JsonAdapter<MutableList<BannerPromo>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, BannerPromo::class.java),
            emptySet(), "banner_side_promos")


    val listOfBannerPromoAdapter: JsonAdapter<List<BannerPromo>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, BannerPromo::class.java),
            emptySet(), "bannerPromotions")

    override fun fromJson(reader: JsonReader): HomeBanner {
        reader.beginObject()

        var banners: List<SliderBanner>? = null
        var categories: List<SubCategoryModel>? = null
        var bannerSidePromos: MutableList<BannerPromo>? = null
        var bannerPromotions: List<BannerPromo>? = null
        var bannerPromos: MutableList<BannerPromo>? = null

        // A key repeated in the input overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    banners = listOfSliderBannerAdapter.fromJson(reader)
                    if (banners == null) {
                        // A key that is present but holds JSON null is rejected at once, and the
                        // error names both the property and the JSON key.
                        throw Util.unexpectedNull("banners", "banners", reader)
                    }
                }
                1 -> {
                    categories = listOfSubCategoryModelAdapter.fromJson(reader)
                    if (categories == null) {
                        throw Util.unexpectedNull("categories", "categories", reader)
                    }
                }
                2 -> {
                    bannerSidePromos = mutableListOfBannerPromoAdapter.fromJson(reader)
                    if (bannerSidePromos == null) {
                        throw Util.unexpectedNull("banner_side_promos", "banner_side_promos", reader)
                    }
                }
                3 -> {
                    bannerPromotions = listOfBannerPromoAdapter.fromJson(reader)
                    if (bannerPromotions == null) {
                        // The property name and the JSON name differ here, so errors read
                        // bannerPromotions with key banner_promotion.
                        throw Util.unexpectedNull("bannerPromotions", "banner_promotion", reader)
                    }
                }
                4 -> {
                    bannerPromos = mutableListOfBannerPromoAdapter.fromJson(reader)
                    if (bannerPromos == null) {
                        throw Util.unexpectedNull("banner_promos", "banner_promos", reader)
                    }
                }
            }
        }

        reader.endObject()

        // A local that is still null means its key never appeared; for an input of {"banners": []}
        // the categories check throws first, because arguments are evaluated in order.
        return HomeBanner(
                banners ?: throw Util.missingProperty("banners", "banners", reader),
                categories ?: throw Util.missingProperty("categories", "categories", reader),
                bannerSidePromos ?: throw Util.missingProperty("banner_side_promos", "banner_side_promos", reader),
                bannerPromotions ?: throw Util.missingProperty("bannerPromotions", "banner_promotion", reader),
                bannerPromos ?: throw Util.missingProperty("banner_promos", "banner_promos", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: HomeBanner?) {
        // Writing null needs this adapter wrapped by nullSafe, which handles null before this
        // method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("banners")
        listOfSliderBannerAdapter.toJson(writer, value.banners)
        writer.name("categories")
        listOfSubCategoryModelAdapter.toJson(writer, value.categories)
        writer.name("banner_side_promos")
        mutableListOfBannerPromoAdapter.toJson(writer, value.banner_side_promos)
        writer.name("banner_promotion")
        listOfBannerPromoAdapter.toJson(writer, value.bannerPromotions)
        writer.name("banner_promos")
        mutableListOfBannerPromoAdapter.toJson(writer, value.banner_promos)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HomeBanner)"
    }
}
