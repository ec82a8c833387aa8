/*
 * Converts JSON objects with "response", "meta" and "data" keys to and from JustForYouResponse,
 * passing each value to a Moshi adapter looked up once in the constructor. fromJson matches each
 * key against a prebuilt options table and collects the values in locals. It builds the result
 * only after the object closes, so key order in the input does not matter. response and meta must
 * be present and non-null, while data may be null or absent and is stored as subJustForYou. toJson
 * writes the same three keys in a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.SubJustForYouModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class JustForYouResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JustForYouResponse>() {
  /**
   * The position of each name here is the number the when in fromJson switches on, so reordering
   * these names would send values to the wrong adapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
		  "response", "meta",
		  "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
		  moshi.adapter<ResponseModel>(
				  ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter<Meta>(
		  Meta::class.java,
		  emptySet(),
		  "meta")

  private val nullableSubJustForYouModelAdapter: JsonAdapter<SubJustForYouModel?> =
		  moshi.adapter<SubJustForYouModel?>(
				  SubJustForYouModel::class.java, emptySet(), "data")

  override fun toString(): String = buildString(41) {
			  append("GeneratedJsonAdapter(").append("JustForYouResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): JustForYouResponse {
			  var response: ResponseModel? = null
			  var meta: Meta? = null
			  var data: SubJustForYouModel? = null
			  reader.beginObject()
			  while (reader.hasNext()) {
				  when (reader.selectName(options)) {
					  // An explicit JSON null for response fails at once, naming the field and the
					  // reader path, instead of waiting for the missing-property check.
					  0 -> response = responseModelAdapter.fromJson(reader)
							  ?: throw Util.unexpectedNull(
									  "response",
									  "response", reader)
					  1 -> meta = metaAdapter.fromJson(reader)
							  ?: throw Util.unexpectedNull("meta",
									  "meta", reader)
					  2 -> data = nullableSubJustForYouModelAdapter.fromJson(reader)
					  -1 -> {
						  // Unknown name, skip it.
						  reader.skipName()
						  reader.skipValue()
					  }
				  }
			  }
			  reader.endObject()
			  // A key that never appeared leaves its local null, so a body without response or
			  // meta throws here, while data is passed through as read.
			  return JustForYouResponse(
					  response = response ?: throw Util.missingProperty(
							  "response", "response", reader),
					  meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
					  subJustForYou = data
			  )
  }

  override fun toJson(writer: JsonWriter, value: JustForYouResponse?) {
			  if (value == null) {
					  throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
			  }
			  writer.beginObject()
			  writer.name("response")
			  responseModelAdapter.toJson(writer, value.response)
			  writer.name("meta")
			  metaAdapter.toJson(writer, value.meta)
			  writer.name("data")
			  nullableSubJustForYouModelAdapter.toJson(writer, value.subJustForYou)
			  writer.endObject()
  }
}
