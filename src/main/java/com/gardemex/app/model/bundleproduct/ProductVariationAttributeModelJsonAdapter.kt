/*
 * Converts ProductVariationAttributeModel to and from a JSON object with the keys
 * "child_product_ids" and "product_variation". The constructor asks the given Moshi for one
 * adapter per list field. fromJson and toJson handle the enclosing object themselves and hand each
 * value to those adapters. Reading matches keys through a shared options table, and writing emits
 * both keys in a fixed order.
 */
package com.gardemex.app.model.bundleproduct

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * GeneratedJsonAdapter for [ProductVariationAttributeModel]
 */
class ProductVariationAttributeModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductVariationAttributeModel>() {
  /**
   * The position of each name here is the index that selectName returns, so it must match the when
   * branches in fromJson: 0 is the id list and 1 is the variation list.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("child_product_ids", "product_variation")

  /**
   * The element type is the boxed Integer class because a parameterized list type needs object
   * elements.
   */
  private val nullableMutableListOfIntAdapter: JsonAdapter<MutableList<Int>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType),
      emptySet(), "childProductList")

  private val nullableMutableListOfProductVariationModelAdapter:
      JsonAdapter<MutableList<ProductVariationModel>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      ProductVariationModel::class.java), emptySet(), "productVariationList")

  /**
   * A key missing from the input leaves its field null, and a key that appears twice keeps its
   * later value.
   */
  override fun fromJson(reader: JsonReader): ProductVariationAttributeModel {
    reader.beginObject()
    var childProductList: MutableList<Int>? = null
    var productVariationList: MutableList<ProductVariationModel>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> childProductList = nullableMutableListOfIntAdapter.fromJson(reader)
        1 -> productVariationList =
            nullableMutableListOfProductVariationModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value too leaves the reader at the next name. For
          // {"x":5,"child_product_ids":[1,2]}, x is dropped and the list becomes [1, 2].
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductVariationAttributeModel(
        childProductList = childProductList,
        productVariationList = productVariationList
    )
  }

  override fun toJson(writer: JsonWriter, value: ProductVariationAttributeModel?) {
    if (value == null) {
      // A null model is rejected instead of being written as JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("child_product_ids")
    nullableMutableListOfIntAdapter.toJson(writer, value.childProductList)
    writer.name("product_variation")
    nullableMutableListOfProductVariationModelAdapter.toJson(writer, value.productVariationList)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ProductVariationAttributeModel)"
}
