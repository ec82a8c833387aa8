/*
 * Converts ProductListModel to and from a JSON object with the keys products and
 * suggested_products, handing both lists to the single ProductModel list adapter it obtains from
 * Moshi at construction. Reading collects each list by key and builds the model once the object
 * ends; writing always emits both keys in a fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductListModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProductListModel>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("products", "suggested_products")

    private val nullableListOfProductModelAdapter: JsonAdapter<List<ProductModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductModel::class.java),
            emptySet(), "productList")

    override fun fromJson(reader: JsonReader): ProductListModel {
        reader.beginObject()
        var productList: List<ProductModel>? = null
        var suggestedProductList: List<ProductModel>? = null
        while (reader.hasNext()) {
            // selectName gives the key's index in options, 0 or 1, or -1 for any other key, whose
            // name and value are then skipped.
            when (reader.selectName(options)) {
                0 -> productList = nullableListOfProductModelAdapter.fromJson(reader)
                1 -> suggestedProductList = nullableListOfProductModelAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its list null.
        return ProductListModel(productList, suggestedProductList)
    }

    override fun toJson(writer: JsonWriter, value: ProductListModel?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("products")
        nullableListOfProductModelAdapter.toJson(writer, value.productList)
        writer.name("suggested_products")
        nullableListOfProductModelAdapter.toJson(writer, value.suggestedProductList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProductListModel)"
}
