/*
 * Converts ShopPageSectionModel to and from a JSON object with Moshi. fromJson walks the object
 * key by key and matches each name against a fixed option table. It routes each value to a shared
 * String adapter or to a product-list adapter, then builds the model from whatever was found.
 * toJson writes all seven keys back in the same fixed order. Both delegate adapters are looked up
 * once, at construction.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ShopPageSectionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShopPageSectionModel>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * must keep this order. Reordering would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("section_type",
        "section_name",
        "section_products_link",
        "link_type",
        "related_id",
        "section_product_type",
        "section_products")
    /**
     * One String adapter, looked up once, is shared by all six string keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sectionType")
    private val nullableMutableListOfShopPageProductModelAdapter:
            JsonAdapter<MutableList<ShopPageProductModel>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            ShopPageProductModel::class.java), emptySet(), "sectionProducts")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ShopPageSectionModel").append(')') }

    override fun fromJson(reader: JsonReader): ShopPageSectionModel? {
        var sectionType: String? = null
        var sectionName: String? = null
        var sectionProductsLink: String? = null
        var linkType: String? = null
        var relatedId: String? = null
        var sectionProductType: String? = null
        var sectionProducts: MutableList<ShopPageProductModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->  {
                    reader.skipName()
                    reader.skipValue()
                }
                // A missing key leaves its variable at the initial null, and a repeated key
                // overwrites the earlier value.
                0 -> sectionType = nullableStringAdapter.fromJson(reader)
                1 -> sectionName = nullableStringAdapter.fromJson(reader)
                2 -> sectionProductsLink = nullableStringAdapter.fromJson(reader)
                3 -> linkType = nullableStringAdapter.fromJson(reader)
                4 -> relatedId = nullableStringAdapter.fromJson(reader)
                5 -> sectionProductType = nullableStringAdapter.fromJson(reader)
                6 -> sectionProducts =
                    nullableMutableListOfShopPageProductModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ShopPageSectionModel(sectionType = sectionType,
            sectionName = sectionName,
            sectionProductsLink = sectionProductsLink,
            linkType = linkType,
            relatedId = relatedId,
            sectionProductType = sectionProductType,
            sectionProducts = sectionProducts)
    }

    override fun toJson(writer: JsonWriter, value: ShopPageSectionModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("section_type")
        nullableStringAdapter.toJson(writer, value.sectionType)
        writer.name("section_name")
        nullableStringAdapter.toJson(writer, value.sectionName)
        writer.name("section_products_link")
        nullableStringAdapter.toJson(writer, value.sectionProductsLink)
        writer.name("link_type")
        nullableStringAdapter.toJson(writer, value.linkType)
        writer.name("related_id")
        nullableStringAdapter.toJson(writer, value.relatedId)
        writer.name("section_product_type")
        nullableStringAdapter.toJson(writer, value.sectionProductType)
        writer.name("section_products")
        // toMutableList turns the read-only List into the MutableList type the adapter was built
        // for; the safe call keeps a null list null.
        nullableMutableListOfShopPageProductModelAdapter.toJson(writer,
            value.sectionProducts?.toMutableList())
        writer.endObject()
    }
}
