/*
 * Converts between a JSON object with the keys response, meta and data and a TransactionResponse
 * whose data is a list of TransactionModel. Moshi supplies three delegate adapters once, when this
 * adapter is built. fromJson gathers each value into a nullable local and builds the result only
 * after the whole object is read. toJson writes the same three keys back.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.TransactionModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * A `JsonAdapter` for [TransactionResponse].
 */
@OptIn(ExperimentalStdlibApi::class)
public class TransactionResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransactionResponse>() {
  /**
   * selectName returns a matching key's index here (response 0, meta 1, data 2) or -1, so the when
   * branches depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  /**
   * Builds the List<TransactionModel> type, so Moshi returns a list adapter that reads each
   * element with the TransactionModel adapter.
   */
  private val listOfTransactionModelAdapter: JsonAdapter<List<TransactionModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransactionModel::class.java),
          emptySet(), "data")

  override fun fromJson(reader: JsonReader): TransactionResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var data: List<TransactionModel>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key whose value is JSON null throws at once, while a key that appears twice just
        // overwrites the earlier value.
        0 -> response = responseModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response", "response", reader)
        1 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
        2 -> data = listOfTransactionModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are checked in the order response, meta, data, so an object with only response
    // reports meta as missing.
    return TransactionResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        data = data ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: TransactionResponse?) {
    // This adapter never writes JSON null itself; nullable output needs the nullSafe() wrapper
    // named in the message.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value_.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value_.meta)
    writer.name("data")
    listOfTransactionModelAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TransactionResponse").append(')') }
}
