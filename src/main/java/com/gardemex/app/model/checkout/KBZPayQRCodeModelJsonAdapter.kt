/*
 * Reads and writes KBZPayQRCodeModel as a flat JSON object of eight string-valued keys. fromJson
 * matches names through the options table and reads every value with the single shared string
 * adapter. It builds the model once endObject has closed the object. toJson writes the same keys
 * back in table order.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KBZPayQRCodeModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KBZPayQRCodeModel>() {

  /**
   * Index i here must match branch i in fromJson; for example, "sign" sits at 7 and so lands in
   * sign.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "prepay_id",
    "merch_order_id",
    "result",
    "code",
    "msg",
    "nonce_str",
    "sign_type",
    "sign"
  )

  /**
   * One adapter serves all eight fields; "prepay_id" is just the field name passed to the lookup,
   * not a limit on which fields use it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
    String::class.java,
    emptySet(), "prepay_id"
  )

  override fun toString(): String = "GeneratedJsonAdapter(KBZPayQRCodeModel)"

  override fun fromJson(reader: JsonReader): KBZPayQRCodeModel {
    var prepayId: String? = null
    // The locals are camelCase while the constructor parameters merch_order_id and sign_type keep
    // the wire spelling, so the return statement maps them by name, not by position.
    var merchOrderId: String? = null
    var result: String? = null
    var code: String? = null
    var msg: String? = null
    var nonceStr: String? = null
    var signType: String? = null
    var sign: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> prepayId = nullableStringAdapter.fromJson(reader)
        1 -> merchOrderId = nullableStringAdapter.fromJson(reader)
        2 -> result = nullableStringAdapter.fromJson(reader)
        3 -> code = nullableStringAdapter.fromJson(reader)
        4 -> msg = nullableStringAdapter.fromJson(reader)
        5 -> nonceStr = nullableStringAdapter.fromJson(reader)
        6 -> signType = nullableStringAdapter.fromJson(reader)
        7 -> sign = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Without skipValue, the next hasNext or selectName call would land on the unread value
          // of the unknown key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KBZPayQRCodeModel(
      prepayId = prepayId,
      merch_order_id = merchOrderId,
      result = result,
      code = code,
      msg = msg,
      nonceStr = nonceStr,
      sign_type = signType,
      sign = sign
    )
  }

  /**
   * Writing a null model raises NullPointerException instead of emitting JSON null, so nullable
   * callers need the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value: KBZPayQRCodeModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("prepay_id")
    nullableStringAdapter.toJson(writer, value.prepayId)
    writer.name("merch_order_id")
    nullableStringAdapter.toJson(writer, value.merch_order_id)
    writer.name("result")
    nullableStringAdapter.toJson(writer, value.result)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value.msg)
    writer.name("nonce_str")
    nullableStringAdapter.toJson(writer, value.nonceStr)
    writer.name("sign_type")
    nullableStringAdapter.toJson(writer, value.sign_type)
    writer.name("sign")
    nullableStringAdapter.toJson(writer, value.sign)
    writer.endObject()
  }
}
