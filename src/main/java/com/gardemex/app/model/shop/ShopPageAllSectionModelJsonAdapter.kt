/*
 * Maps a JSON object with one image list and two section lists onto ShopPageAllSectionModel. Each
 * instance builds two adapters once: one for BannerImageModel lists and one for
 * ShopPageSectionModel lists, the second shared by both section keys. fromJson accepts a missing
 * or null value for all three keys. toJson writes all three keys in the same order as the options.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ShopPageAllSectionModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<ShopPageAllSectionModel>() {

    /**
     * The order fixes the selectName results 0 to 2 used in fromJson, so inserting a name here
     * means renumbering those branches.
     */
    private val options: Options = Options.of("between_promotion", "shop_page_sections","shop_page_new_sections")

    private val nullableMutableListOfBannerImageModelAdapter: JsonAdapter<List<BannerImageModel>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BannerImageModel::class.java),
        emptySet(), "imageBetweenPromotions"
    )

    /**
     * Also used for shop_page_new_sections, since both section keys hold the same element type.
     */
    private val nullableMutableListOfShopPageSectionModelAdapter: JsonAdapter<List<ShopPageSectionModel>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ShopPageSectionModel::class.java),
        emptySet(), "shopPageAllSectionsData"
    )

    override fun fromJson(reader: JsonReader): ShopPageAllSectionModel {
        var imageBetweenPromotions: List<BannerImageModel>? = null
        var shopPageAllSectionsData: List<ShopPageSectionModel>? = null
        var shopPageNewSections: List<ShopPageSectionModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> imageBetweenPromotions = nullableMutableListOfBannerImageModelAdapter.fromJson(reader)
                1 -> shopPageAllSectionsData = nullableMutableListOfShopPageSectionModelAdapter.fromJson(reader)
                // If a key repeats, the later value overwrites the earlier one; e.g. two
                // shop_page_new_sections entries keep only the second.
                2 -> shopPageNewSections = nullableMutableListOfShopPageSectionModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ShopPageAllSectionModel(
            imageBetweenPromotions = imageBetweenPromotions,
            shopPageAllSectionsData = shopPageAllSectionsData,
            shopPageNewSectionsData = shopPageNewSections
        )
    }

    /**
     * Requires a non-null model; callers that may pass null wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ShopPageAllSectionModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("between_promotion")
        nullableMutableListOfBannerImageModelAdapter.toJson(writer, value.imageBetweenPromotions)
        writer.name("shop_page_sections")
        nullableMutableListOfShopPageSectionModelAdapter.toJson(writer, value.shopPageAllSectionsData)
        writer.name("shop_page_new_sections")
        nullableMutableListOfShopPageSectionModelAdapter.toJson(writer, value.shopPageNewSectionsData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShopPageAllSectionModel)"
}
