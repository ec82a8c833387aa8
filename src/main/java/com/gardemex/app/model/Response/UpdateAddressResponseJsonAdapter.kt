/*
 * Reads and writes an UpdateAddressResponse as a JSON object with the keys response, meta and
 * data, where data holds a single AddressModel. Each value goes through its own delegate adapter,
 * fetched from Moshi once in the constructor. fromJson walks the object key by key and builds the
 * result only after the object ends. toJson emits the keys in a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.AddressModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * A `JsonAdapter` for [UpdateAddressResponse].
 */
@OptIn(ExperimentalStdlibApi::class)
public class UpdateAddressResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateAddressResponse>() {
  /**
   * The position of each name is the number selectName returns for it, and the when cases 0, 1 and
   * 2 rely on that.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  /**
   * The last argument only names the field if Moshi cannot find an adapter for AddressModel.
   */
  private val addressModelAdapter: JsonAdapter<AddressModel> =
      moshi.adapter(AddressModel::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): UpdateAddressResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var data: AddressModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key fails here, before the rest of the object is read.
        0 -> response = responseModelAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("response", "response", reader)

        1 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta",
            reader)

        2 -> data = addressModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data",
            "data", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume a name it cannot match, so both skips are needed to step
          // past the whole entry.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each missing key throws in turn, so an input of {} reports response first.
    return UpdateAddressResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        data = data ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: UpdateAddressResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Output order is always response, meta, data, whatever order the input used.
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value_.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value_.meta)
    writer.name("data")
    addressModelAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("UpdateAddressResponse").append(')') }
}
