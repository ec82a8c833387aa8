/*
 * Reads and writes BrandRelatedModel as a JSON object with five keys. fromJson keeps one local per
 * property, fills whichever keys appear, skips the others, and constructs the model after
 * endObject. Nothing is required, so an empty object {} yields a model of all nulls. The list
 * adapter hands each element to whatever adapter the Moshi instance supplies for
 * ProductRelatedModel. toJson emits the five keys in the same order as options.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BrandRelatedModelJsonAdapter(moshi: Moshi) : JsonAdapter<BrandRelatedModel>() {
    /**
     * This order fixes the selectName indexes 0 to 4 used below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("related_brand_products", 
            "related_brand_products_link", "type", "brand_id", "brand_name")

    private val nullableListOfProductRelatedModelAdapter: JsonAdapter<List<ProductRelatedModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ProductRelatedModel::class.java),
            emptySet(), "relatedBrandProducts")

    /**
     * The name passed here only labels errors; this one String? adapter also decodes type and
     * brand_name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "relatedBrandProductList")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "brandId")

    override fun fromJson(reader: JsonReader): BrandRelatedModel {
        var relatedBrandProducts: List<ProductRelatedModel>? = null
        var relatedBrandProductList: String? = null
        var type: String? = null
        var brandId: Int? = null
        var brandName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in one object is read each time, and the last value wins.
            when (reader.selectName(options)) {
                0 -> relatedBrandProducts = nullableListOfProductRelatedModelAdapter.fromJson(reader)
                1 -> relatedBrandProductList = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> brandId = nullableIntAdapter.fromJson(reader)
                4 -> brandName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BrandRelatedModel(
            relatedBrandProducts = relatedBrandProducts,
            relatedBrandProductList = relatedBrandProductList,
            type = type,
            brandId = brandId,
            brandName = brandName
        )
    }

    override fun toJson(writer: JsonWriter, value: BrandRelatedModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // With serializeNulls off, JsonWriter drops a name whose value is null, so null fields
        // vanish from the output.
        writer.name("related_brand_products")
        nullableListOfProductRelatedModelAdapter.toJson(writer, value.relatedBrandProducts)
        writer.name("related_brand_products_link")
        nullableStringAdapter.toJson(writer, value.relatedBrandProductList)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("brand_id")
        nullableIntAdapter.toJson(writer, value.brandId)
        writer.name("brand_name")
        nullableStringAdapter.toJson(writer, value.brandName)
        writer.endObject()
    }

    /**
     * Capacity 44 covers the 39-character result: 21 for the prefix, 17 for the class name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("BrandRelatedModel").append(')')
    }
}
