/*
 * Converts AllCartProductModel to and from a JSON object with the keys "response", "meta" and
 * "data", handing each value to an adapter that is taken from the Moshi instance once, at
 * construction. fromJson walks the object key by key and keeps each value in a nullable local. It
 * builds the model only after the object is closed, so an absent required key is reported only
 * once the whole object has been read. Meta may be null or absent, but response and data must both
 * be present and non-null. toJson writes the three keys in the same fixed order every time.
 */
package com.gardemex.app.model.cart

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The {@code JsonAdapter} for {@link AllCartProductModel}.
 */
internal class AllCartProductModelJsonAdapter(moshi: Moshi) :
  JsonAdapter<AllCartProductModel>() {
  /**
   * selectName returns the position of the matched key in this list, so the 0, 1 and 2 branches in
   * fromJson depend on this order staying as it is.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(ResponseModel::class.javaObjectType,
      emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.javaObjectType, emptySet(),
      "meta")

  private val mutableListOfCartProductModelAdapter: JsonAdapter<MutableList<CartProductModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CartProductModel::class.java),
      emptySet(), "cartProductList")

  /**
   * Capacity 41 is the exact length of the result: 21 for the prefix, 19 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AllCartProductModel").append(')')
  }

  override fun fromJson(reader: JsonReader): AllCartProductModel {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var cartProductList: MutableList<CartProductModel>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = responseModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("response", "response", reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> cartProductList = mutableListOfCartProductModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("cartProductList", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AllCartProductModel(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta,
        cartProductList = cartProductList ?: throw Util.missingProperty("cartProductList", "data",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AllCartProductModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value_.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value_.meta)
    writer.name("data")
    mutableListOfCartProductModelAdapter.toJson(writer, value_.cartProductList)
    writer.endObject()
  }
}
