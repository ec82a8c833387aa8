/*
 * Reads and writes AllShopPageAllProductModel as a JSON object with the keys "response", "meta"
 * and "data". The key table and the three nested adapters are property initializers built from the
 * supplied Moshi, so they exist before any fromJson or toJson call. fromJson collects each known
 * key into a nullable local and skips the rest. toJson writes all three keys in that same order.
 */
package com.gardemex.app.model.shop

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class AllShopPageAllProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllShopPageAllProductModel>() {
  /**
   * selectName returns the position in this list, so "response"=0, "meta"=1 and "data"=2;
   * reordering it without changing the when branches would send values to the wrong adapter.
   */
  val options: JsonReader.Options = JsonReader.Options.of("response",
      "meta", "data")

  val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter(ResponseModel::class.java, setOf(), "response")

  val nullableMetaAdapter: JsonAdapter<Meta?> =
      moshi.adapter(Meta::class.java, setOf(),
      "meta")

  val nullableShopPageAllProductModelAdapter: JsonAdapter<ShopPageAllProductModel?> =
      moshi.adapter(ShopPageAllProductModel::class.java, setOf(), "allShopPageAllProductData")

  override fun toString(): String = "GeneratedJsonAdapter(AllShopPageAllProductModel)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): AllShopPageAllProductModel? {
    reader.beginObject()
    var response: ResponseModel? = null
    var meta: Meta? = null
    var allShopPageAllProductData: ShopPageAllProductModel? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> response = nullableResponseModelAdapter.fromJson(reader)

      1 -> meta = nullableMetaAdapter.fromJson(reader)

      2 -> allShopPageAllProductData = nullableShopPageAllProductModelAdapter.fromJson(reader)

      -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unmatched key and skipValue drops the whole value under it, nested
          // objects included, which keeps the reader positioned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No key is required here: a key that never appeared leaves its field null.
    return AllShopPageAllProductModel(
        response = response,
        meta = meta,
        allShopPageAllProductData = allShopPageAllProductData
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: AllShopPageAllProductModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    nullableShopPageAllProductModelAdapter.toJson(writer, value.allShopPageAllProductData)
    writer.endObject()
  }
}
