/*
 * Converts JSON objects with "response", "meta" and "data" keys to and from LotteryMainResponse.
 * response and meta use nullable adapters and may be absent or null. data is read through a
 * List<LotteryModel> adapter and is mandatory: a JSON null throws at once, and a missing key
 * throws after the object closes. Unknown keys are skipped along with their values. toJson rejects
 * a null value, then writes the three keys in a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.LotteryModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

internal class LotteryMainResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LotteryMainResponse>() {
  /**
   * The index of each name matches a branch of the when in fromJson, so the list order and the
   * branches must stay aligned.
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

  // Adapter for the parameterized type List<LotteryModel>
  private val listOfLotteryModelAdapter: JsonAdapter<List<LotteryModel>> =
		  moshi.adapter<List<LotteryModel>>(
				  Types.newParameterizedType(List::class.java,
		  LotteryModel::class.java), emptySet(), "data")

  override fun toString(): String = buildString(41) {
			  append("GeneratedJsonAdapter(").append("LotteryMainResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): LotteryMainResponse {
			  var response: ResponseModel? = null
			  var meta: Meta? = null
			  var data: List<LotteryModel>? = null
			  reader.beginObject()
			  while (reader.hasNext()) {
				  when (reader.selectName(options)) {
					  0 -> response = nullableResponseModelAdapter.fromJson(reader)
					  1 -> meta = nullableMetaAdapter.fromJson(reader)
					  // An explicit "data": null fails here with the field name and reader path,
					  // while an empty array is accepted and gives an empty list.
					  2 -> data = listOfLotteryModelAdapter.fromJson(reader)
							  ?: throw Util.unexpectedNull("data", "data", reader)
					  -1 -> {
						  // Unknown name, skip it.
						  reader.skipName()
						  reader.skipValue()
					  }
				  }
			  }
			  reader.endObject()
			  // For input {"response": null, "meta": null}, data is still null at this point, so
			  // missingProperty throws, while {"data": []} succeeds with response and meta null.
			  return LotteryMainResponse(
					  response = response,
					  meta = meta,
					  data = data ?: throw Util.missingProperty(
							  "data", "data", reader)
			  )
  }

  override fun toJson(writer: JsonWriter, value: LotteryMainResponse?) {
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
			  listOfLotteryModelAdapter.toJson(writer, value.data)
			  writer.endObject()
  }
}
