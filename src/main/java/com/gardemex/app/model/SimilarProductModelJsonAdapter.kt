/*
 * Converts a similar-products JSON object to and from SimilarProductModel with Moshi's streaming
 * API, in the same way as the related-products adapter but with different key names. Reading fills
 * four nullable slots and never throws for missing or null keys. Writing emits the four keys in
 * the fixed order similar_products, similar_products_link, type, type_name.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** ADAPTER FOR [SimilarProductModel] MODEL */
class SimilarProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<SimilarProductModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
            "similar_products", "similar_products_link",
            "type", "type_name"
    )

    /**
     * The parameterized List type keeps the element type visible to Moshi, so each element is
     * decoded by the ProductRelatedModel adapter.
     */
    private val nullableListOfProductRelatedModelAdapter: JsonAdapter<List<ProductRelatedModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ProductRelatedModel::class.java),
        emptySet(), "similarProductList")

    /**
     * One shared adapter decodes and writes the link, type and type_name strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,
        emptySet(), "similarProductsLink")

    override fun fromJson(reader: JsonReader): SimilarProductModel {
        reader.beginObject()
        var similarProductList: List<ProductRelatedModel>? = null
        var similarProductsLink: String? = null
        var type: String? = null
        var typeName: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so 0 to 3 follow its order. -1 means
            // an unknown key, whose name and whole value, nested arrays included, are skipped. A
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> similarProductList = nullableListOfProductRelatedModelAdapter.fromJson(reader)
                1 -> similarProductsLink = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> typeName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SimilarProductModel(
                similarProductList = similarProductList,
                similarProductsLink = similarProductsLink,
                type = type,
                typeName = typeName
        )
    }

    /**
     * A null model is rejected outright here. Whether null properties keep their keys depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: SimilarProductModel?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("similar_products")
        nullableListOfProductRelatedModelAdapter.toJson(writer, value.similarProductList)
        writer.name("similar_products_link")
        nullableStringAdapter.toJson(writer, value.similarProductsLink)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("type_name")
        nullableStringAdapter.toJson(writer, value.typeName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SimilarProductModel)"
}
