/*
 * Converts AllProductListModel1 to and from a JSON object whose keys "response", "meta" and "data"
 * map to the properties response, metaData and productData. One Moshi delegate adapter per
 * property is built once in the constructor, and both directions hand each value to its delegate.
 * Reading walks the object key by key, keeps the last value seen for each known key and discards
 * any other key. Writing emits the three names in a fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllProductListModel1JsonAdapter(moshi: Moshi) : JsonAdapter<AllProductListModel1>() {
  /**
   * The position of each name in this list is the case number selectName returns in fromJson, so
   * reordering these strings would route values to the wrong property.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("response", "meta", "data")

  /** Convert a tag value to an object value for [response]. */
  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> = moshi.adapter(
      ResponseModel::class.java, setOf(), "response")

  /** Convert a tag value to an object value for [metaData]. */
  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, setOf(),
      "metaData")

  /** Convert a tag value to an object value for [productData]. */
  private val nullableProductListModelAdapter: JsonAdapter<ProductListModel?> =
      moshi.adapter(ProductListModel::class.java, setOf(), "productData")

  override fun toString(): String = "GeneratedJsonAdapter(AllProductListModel1)"

  override fun fromJson(reader: JsonReader): AllProductListModel1 {
    var _rcResp: ResponseModel? = null
    var _rcMeta: Meta? = null
    var _rcData: ProductListModel? = null
    reader.beginObject()

    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, and a key that never appears leaves
      // its local at null rather than raising an error.
      when (reader.selectName(options)) {
        0 -> _rcResp = nullableResponseModelAdapter.fromJson(reader)
        1 -> _rcMeta = nullableMetaAdapter.fromJson(reader)
        2 -> _rcData = nullableProductListModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value, including any nested object or array, must be
          // consumed so the reader sits at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three properties accept null, so no missing-key check is needed; an input of {} yields
    // AllProductListModel1(null, null, null).
    return AllProductListModel1(_rcResp, _rcMeta, _rcData)
  }

  override fun toJson(writer: JsonWriter, value: AllProductListModel1?) {
    // A null argument throws before anything is emitted, so the writer is left unchanged.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.metaData)
    writer.name("data")
    nullableProductListModelAdapter.toJson(writer, value.productData)
    writer.endObject()
  }
}
