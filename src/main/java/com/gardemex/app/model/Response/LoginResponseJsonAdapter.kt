/*
 * Converts JSON objects with "response", "meta" and "data" keys to and from LoginResponse through
 * three Moshi adapters built once per instance. All three fields are nullable, so fromJson accepts
 * any of the keys being missing or null without throwing. Unknown keys are skipped along with
 * their values. toJson rejects a null value and otherwise writes the three keys in a fixed order,
 * each through its own adapter.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.LoginDataModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class LoginResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginResponse>() {
  /**
   * The index of each name is the number selectName returns and the when in fromJson matches, and
   * any other key gives -1.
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

  private val nullableLoginDataModelAdapter: JsonAdapter<LoginDataModel?> =
		  moshi.adapter<LoginDataModel?>(
				  LoginDataModel::class.java, emptySet(), "data")

  override fun toString(): String = buildString(40) {
			  append("GeneratedJsonAdapter(").append("LoginResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): LoginResponse {
			  var response: ResponseModel? = null
			  var meta: Meta? = null
			  var data: LoginDataModel? = null
			  reader.beginObject()
			  while (reader.hasNext()) {
				  when (reader.selectName(options)) {
					  0 -> response = nullableResponseModelAdapter.fromJson(reader)
					  1 -> meta = nullableMetaAdapter.fromJson(reader)
					  2 -> data = nullableLoginDataModelAdapter.fromJson(reader)
					  -1 -> {
						  // Unknown name, skip it.
						  reader.skipName()
						  reader.skipValue()
					  }
				  }
			  }
			  reader.endObject()
			  // Keys that never appeared stay null, so {"meta": {...}} alone gives a LoginResponse
			  // with only meta set.
			  return LoginResponse(
					  response = response,
					  meta = meta,
					  data = data
			  )
  }

  override fun toJson(writer: JsonWriter, value: LoginResponse?) {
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
			  nullableLoginDataModelAdapter.toJson(writer, value.data)
			  writer.endObject()
  }
}
