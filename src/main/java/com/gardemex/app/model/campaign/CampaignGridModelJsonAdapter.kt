/*
 * Reads and writes CampaignGridModel as a JSON object with six keys. The one Int field and the
 * five String fields are handled by two adapters taken from the given Moshi. fromJson matches keys
 * by their position in options and ignores keys it does not know, and toJson writes the keys back
 * in that same order.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CampaignGridModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CampaignGridModel>() {
  /**
   * Positions here must match the when cases in fromJson; for example "name" is at index 4 and
   * fills name.
   */
  val options: JsonReader.Options = JsonReader.Options.of("id", "grid_type", "related_id",
      "title_status", "name", "image_url")

  val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "grid_type")

  override fun toString(): String = "GeneratedJsonAdapter(CampaignGridModel)"

  /**
   * Missing keys leave their property null, and a repeated key keeps its last value. A JSON null
   * in place of the whole object makes beginObject throw.
   */
  override fun fromJson(reader: JsonReader): CampaignGridModel? {
    var id: Int? = null
    var gridType: String? = null
    var relatedId: String? = null
    var titleStatus: String? = null
    var name: String? = null
    var imageUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> gridType = nullableStringAdapter.fromJson(reader)
        2 -> relatedId = nullableStringAdapter.fromJson(reader)
        3 -> titleStatus = nullableStringAdapter.fromJson(reader)
        4 -> name = nullableStringAdapter.fromJson(reader)
        5 -> imageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CampaignGridModel(
        id = id,
        gridType = gridType,
        relatedId = relatedId,
        titleStatus = titleStatus,
        name = name,
        imageUrl = imageUrl
    )
  }

  /**
   * A null model throws. Whether null fields are written as nulls or left out is decided by the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: CampaignGridModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)

    writer.name("grid_type")
    nullableStringAdapter.toJson(writer, value.gridType)

    writer.name("related_id")
    nullableStringAdapter.toJson(writer, value.relatedId)

    writer.name("title_status")
    nullableStringAdapter.toJson(writer, value.titleStatus)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)

    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.imageUrl)

    writer.endObject()
  }
}
