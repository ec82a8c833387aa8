/*
 * Reads and writes CampaignGridNewModel as a JSON object with five keys, using one Int adapter and
 * one String adapter taken from the given Moshi. fromJson matches keys by their position in
 * options and skips keys it does not know, and toJson emits the same keys in the same order.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CampaignGridNewModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CampaignGridNewModel>() {
  /**
   * grid_type_name is at index 3. It feeds the local gridTypeName and ends up in the name
   * property.
   */
  val options: JsonReader.Options = JsonReader.Options.of("id", "grid_type", "related_id",
      "grid_type_name", "image_url")

  val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "grid_type")

  override fun toString(): String = "GeneratedJsonAdapter(CampaignGridNewModel)"

  /**
   * Absent keys stay null, a repeated key keeps the last value, and a non-object input makes
   * beginObject throw.
   */
  override fun fromJson(reader: JsonReader): CampaignGridNewModel? {
    var id: Int? = null
    var gridType: String? = null
    var relatedId: String? = null
    var gridTypeName: String? = null
    var imageUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> gridType = nullableStringAdapter.fromJson(reader)
        2 -> relatedId = nullableStringAdapter.fromJson(reader)
        3 -> gridTypeName = nullableStringAdapter.fromJson(reader)
        4 -> imageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The property is called name while its JSON key is grid_type_name, so a rename on either side
    // has to be matched here and in toJson.
    return CampaignGridNewModel(
        id = id,
        gridType = gridType,
        relatedId = relatedId,
        name = gridTypeName,
        imageUrl = imageUrl
    )
  }

  /**
   * A null model throws, and the serializeNulls setting of the writer decides whether null fields
   * are written.
   */
  override fun toJson(writer: JsonWriter, value: CampaignGridNewModel?) {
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

    writer.name("grid_type_name")
    nullableStringAdapter.toJson(writer, value.name)

    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.imageUrl)

    writer.endObject()
  }
}
