/*
 * Maps MainBrandProductModel to and from a JSON object with a brand id, image URL, name, product
 * count and a nested product list. fromJson reads each key by its options index into a local
 * variable, skips anything it does not recognize, and then builds the model, so absent keys stay
 * null. The list goes through a parameterized adapter that hands each element to Moshi's adapter
 * for BrandProductModel. toJson writes the five keys back in options order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MainBrandProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<MainBrandProductModel>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("brand_id",
        "brand_image_url", "brand_name", "product_count", "brand_products")

    /**
     * javaObjectType asks for a boxed Integer, so a JSON null brand_id reads as null instead of
     * throwing.
     */
    @JvmField
    val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "brand_id")

    /**
     * Shared by brand_image_url, brandName and productCount. The field name given only labels
     * error messages.
     */
    @JvmField
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "brand_image_url")

    /**
     * Types.newParameterizedType builds the List<BrandProductModel> type at runtime, because
     * List::class.java alone would lose the element type; a JSON null list reads as null.
     */
    @JvmField
    val nullableListOfBrandProductModelAdapter: JsonAdapter<List<BrandProductModel>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BrandProductModel::class.java),
        emptySet(), "brand_products")

    override fun toString(): String = "GeneratedJsonAdapter(MainBrandProductModel)"

    override fun fromJson(
        reader: JsonReader
    ): MainBrandProductModel {
        reader.beginObject()
        var brandId:Int? = null
        var brandImageUrl:String? = null
        var brandName:String? = null
        var productCount:String? = null
        var brandProducts:List<BrandProductModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> brandId = nullableIntAdapter.fromJson(reader)
                1 -> brandImageUrl = nullableStringAdapter.fromJson(reader)
                2 -> brandName = nullableStringAdapter.fromJson(reader)
                3 -> productCount = nullableStringAdapter.fromJson(reader)
                4 -> brandProducts = nullableListOfBrandProductModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The arguments are positional and must match the constructor order: brandId,
        // brand_image_url, brandName, productCount, brandProducts.
        return MainBrandProductModel(
            brandId,
            brandImageUrl,
            brandName,
            productCount,
            brandProducts
        )
    }

    /**
     * Passing a null model throws NullPointerException; wrap the adapter in nullSafe() to accept
     * null.
     */
    override fun toJson(
        writer: JsonWriter,
        value: MainBrandProductModel?
    ) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("brand_id")
        nullableIntAdapter.toJson(writer, value.brandId)
        writer.name("brand_image_url")
        nullableStringAdapter.toJson(writer, value.brand_image_url)
        writer.name("brand_name")
        nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("product_count")
        nullableStringAdapter.toJson(writer, value.productCount)
        writer.name("brand_products")
        nullableListOfBrandProductModelAdapter.toJson(writer, value.brandProducts)
        writer.endObject()
    }

}
