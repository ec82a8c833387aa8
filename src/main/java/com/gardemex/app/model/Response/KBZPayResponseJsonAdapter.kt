/*
 * Converts JSON objects with "response", "meta" and "data" keys to and from KBZPayResponse through
 * three Moshi adapters built once per instance. Every field is nullable, so fromJson accepts an
 * object with any of the keys missing or null and never throws for absent values. Keys it does not
 * know are skipped along with their values. toJson rejects a null value and otherwise writes the
 * three keys in a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.checkout.KBZPayModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class KBZPayResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KBZPayResponse>() {
  /**
   * Positions 0, 1 and 2 are the cases fromJson switches on, and selectName returns -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
		  "response", "meta",
		  "data")

  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
		  moshi.adapter<ResponseModel?>(
				  ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter<Meta?>(
		  Meta::class.java,
		  emptySet(),
		  "meta")

  private val nullableKBZPayModelAdapter: JsonAdapter<KBZPayModel?> =
		  moshi.adapter<KBZPayModel?>(
				  KBZPayModel::class.java, emptySet(), "data")

  override fun toString(): String = buildString(41) {
			  append("GeneratedJsonAdapter(").append("KBZPayResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): KBZPayResponse {
			  var response: ResponseModel? = null
			  var meta: Meta? = null
			  var data: KBZPayModel? = null
			  reader.beginObject()
			  while (reader.hasNext()) {
				  when (reader.selectName(options)) {
					  0 -> response = nullableResponseModelAdapter.fromJson(reader)
					  1 -> meta = nullableMetaAdapter.fromJson(reader)
					  2 -> data = nullableKBZPayModelAdapter.fromJson(reader)
					  -1 -> {
						  // Unknown name, skip it.
						  reader.skipName()
						  reader.skipValue()
					  }
				  }
			  }
			  reader.endObject()
			  // Keys that never appeared stay null, so an empty object {} yields
			  // KBZPayResponse(null, null, null).
			  return KBZPayResponse(
					  response = response,
					  meta = meta,
					  data = data
			  )
  }

  override fun toJson(writer: JsonWriter, value: KBZPayResponse?) {
			  // Null input is rejected, and the message points callers to nullSafe(), which wraps
			  // an adapter so that it handles null.
			  if (value == null) {
					  throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
			  }
			  writer.beginObject()
			  writer.name("response")
			  nullableResponseModelAdapter.toJson(writer, value.response)
			  writer.name("meta")
			  nullableMetaAdapter.toJson(writer, value.meta)
			  writer.name("data")
			  nullableKBZPayModelAdapter.toJson(writer, value.data)
			  writer.endObject()
  }
}
