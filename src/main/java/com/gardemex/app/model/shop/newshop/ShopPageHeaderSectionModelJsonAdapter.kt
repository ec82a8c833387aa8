/*
 * Converts between a JSON object and ShopPageHeaderSectionModel with Moshi's streaming reader and
 * writer. fromJson walks the keys once and matches each against the options table. It hands each
 * value to a nested adapter, keeps the result in a local, and builds the model from those locals
 * once the object closes. toJson writes the same nine keys back in a fixed order. The nested
 * adapters are taken from the Moshi instance once, at construction, and serve both directions.
 */
package com.gardemex.app.model.shop.newshop

import com.gardemex.app.model.shop.BannerImageModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ShopPageHeaderSectionModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<ShopPageHeaderSectionModel>() {
    /**
     * Each key's index here is the number that fromJson's when branches test, so reordering or
     * adding a key must be mirrored there; matching is exact and case-sensitive.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name_en", "name_mm", "slug",
            "header_bg_color", "icon_url", "cover_url", "banners", "sections")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * This single String? adapter is reused for all six text fields, from name_en through
     * cover_url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "nameEn")

    /**
     * The JSON key "banners" fills the property banner, and "sections" fills section below.
     */
    private val nullableMutableListOfBannerImageModelAdapter: JsonAdapter<MutableList<BannerImageModel>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
                    BannerImageModel::class.java), emptySet(), "banner")

    private val nullableMutableListOfNewShopSectionModelAdapter:
            JsonAdapter<MutableList<NewShopSectionModel>?> = moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, NewShopSectionModel::class.java), emptySet(), "section")

    override fun toString(): String = "GeneratedJsonAdapter(ShopPageHeaderSectionModel)"

    override fun fromJson(reader: JsonReader): ShopPageHeaderSectionModel {
        // Every field starts null, so a key missing from the input leaves that property null
        // instead of failing; a key that appears twice keeps its last value.
        var pageId: Int? = null
        var nameEn: String? = null
        var nameMm: String? = null
        var slug: String? = null
        var headerBgColor: String? = null
        var iconUrl: String? = null
        var coverUrl: String? = null
        var banner: MutableList<BannerImageModel>? = null
        var section: MutableList<NewShopSectionModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pageId = nullableIntAdapter.fromJson(reader)
                1 -> nameEn = nullableStringAdapter.fromJson(reader)
                2 -> nameMm = nullableStringAdapter.fromJson(reader)
                3 -> slug = nullableStringAdapter.fromJson(reader)
                4 -> headerBgColor = nullableStringAdapter.fromJson(reader)
                5 -> iconUrl = nullableStringAdapter.fromJson(reader)
                6 -> coverUrl = nullableStringAdapter.fromJson(reader)
                7 -> banner = nullableMutableListOfBannerImageModelAdapter.fromJson(reader)
                8 -> section = nullableMutableListOfNewShopSectionModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next key; for
                    // {"id":1,"extra":{"a":2}} the whole nested extra object is skipped and id is
                    // still read.
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace lets a caller reading an enclosing array or object continue
        // from the right token.
        reader.endObject()
        return ShopPageHeaderSectionModel(
                id = pageId,
                nameEn = nameEn,
                nameMm = nameMm,
                slug = slug,
                headerBgColor = headerBgColor,
                iconUrl = iconUrl,
                coverUrl = coverUrl,
                banner = banner,
                section = section
        )
    }

    override fun toJson(writer: JsonWriter, value: ShopPageHeaderSectionModel?) {
        // A null model is rejected rather than written as JSON null; only a nullSafe() wrapper
        // around this adapter emits null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null property still goes through its adapter, and Moshi's JsonWriter then drops that
        // name and value unless serializeNulls is on.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)

        writer.name("name_en")
        nullableStringAdapter.toJson(writer, value.nameEn)

        writer.name("name_mm")
        nullableStringAdapter.toJson(writer, value.nameMm)

        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)

        writer.name("header_bg_color")
        nullableStringAdapter.toJson(writer, value.headerBgColor)

        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.iconUrl)

        writer.name("cover_url")
        nullableStringAdapter.toJson(writer, value.coverUrl)

        writer.name("banners")
        nullableMutableListOfBannerImageModelAdapter.toJson(writer, value.banner)

        writer.name("sections")
        nullableMutableListOfNewShopSectionModelAdapter.toJson(writer, value.section)

        writer.endObject()
    }
}
