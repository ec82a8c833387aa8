/*
 * Converts a related-products JSON object to and from RelatedProductModel with Moshi's streaming
 * API. Every field is nullable, so reading never fails on absent or null keys and simply leaves
 * them null. One string adapter serves the link, type and type_name fields. The list adapter hands
 * each element to whatever adapter Moshi resolves for ProductRelatedModel.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** ADAPTER FOR [RelatedProductModel] MODEL */
class RelatedProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<RelatedProductModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
            "related_products", "related_products_link",
            "type", "type_name"
    )

    /**
     * Built from a parameterized List<ProductRelatedModel> type so the element type is still known
     * when Moshi looks up the adapter despite erasure.
     */
    private val nullableListOfProductRelatedModelAdapter: JsonAdapter<List<ProductRelatedModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ProductRelatedModel::class.java),
                emptySet(), "relatedProducts")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,
                emptySet(), "relatedProductLink")

    override fun fromJson(reader: JsonReader): RelatedProductModel {
        reader.beginObject()
        // relatedProductLink holds the decoded list and relatedProduct holds the link string; the
        // constructor call below maps each one to its property by name.
        var relatedProductLink: List<ProductRelatedModel>? = null
        var relatedProduct: String? = null
        var type: String? = null
        var typeName: String? = null
        while (reader.hasNext()) {
            // Branch numbers follow the options order. Unknown keys give -1 and are skipped
            // together with their values, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> relatedProductLink = nullableListOfProductRelatedModelAdapter.fromJson(reader)
                1 -> relatedProduct = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> typeName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RelatedProductModel(
                relatedProducts = relatedProductLink,
                relatedProductLink = relatedProduct,
                type = type,
                typeName = typeName
        )
    }

    /**
     * Whether a null property's key appears in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value: RelatedProductModel?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("related_products")
        nullableListOfProductRelatedModelAdapter.toJson(writer, value.relatedProducts)
        writer.name("related_products_link")
        nullableStringAdapter.toJson(writer, value.relatedProductLink)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("type_name")
        nullableStringAdapter.toJson(writer, value.typeName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RelatedProductModel)"
}
