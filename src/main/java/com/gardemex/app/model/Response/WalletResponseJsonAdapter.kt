/*
 * Maps a JSON object with the keys response, meta and data to a WalletResponse and back, with data
 * holding one WalletModel. Moshi supplies three delegate adapters up front. fromJson fills
 * nullable locals as keys arrive in any order, ignores keys it does not know, and checks for
 * absent keys only after endObject. toJson writes all three keys in a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.WalletModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * A `JsonAdapter` for [WalletResponse].
 */
@OptIn(ExperimentalStdlibApi::class)
public class WalletResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WalletResponse>() {
  /**
   * Index order matters: response maps to 0, meta to 1 and data to 2 in the when below, and any
   * other key maps to -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  private val walletModelAdapter: JsonAdapter<WalletModel> =
      moshi.adapter(WalletModel::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): WalletResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var data: WalletModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present key with a JSON null value throws right away; a duplicate key keeps only its
        // last value.
        0 -> response = responseModelAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("response", "response", reader)

        1 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta",
            reader)

        2 -> data = walletModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unmatched name is still pending after selectName, so skipName must run before
          // skipValue can discard its value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"response":{…}} the meta check fails first, so data is never reported.
    return WalletResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        data = data ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: WalletResponse?) {
    // A null value throws rather than writing JSON null.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value_.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value_.meta)
    writer.name("data")
    walletModelAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * The number is only the builder's starting capacity, and the text is built the same whatever
   * its value.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("WalletResponse").append(')') }
}
