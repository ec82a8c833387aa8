/*
 * Maps GiftCardModel to and from JSON through Moshi's streaming API, using four child adapters:
 * String, boxed Boolean, a list of GiftCardPlanModel and a list of String. fromJson gathers each
 * recognised key into a nullable local, skips the rest and builds the model after the object ends.
 * toJson writes all nine keys in declaration order, translating property names back to their JSON
 * keys.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GiftCardModelJsonAdapter(moshi: Moshi) : JsonAdapter<GiftCardModel>() {

  /**
   * Positions here drive the when branches: "_id" is 0 and "prefix_code" is 8, so inserting a name
   * means renumbering every later branch.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("_id", "name", "desc", "status", "icon", "type", "opt",
      "plans", "prefix_code")

  public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The boxed Boolean lets a JSON null for status decode to null rather than throw.
   */
  public val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "status")

  /**
   * Nested plan objects are decoded by the adapter Moshi resolves for GiftCardPlanModel; it is
   * built once here and reused on every call.
   */
  public val nullableMutableListOfGiftCardPlanModelAdapter: JsonAdapter<List<GiftCardPlanModel>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GiftCardPlanModel::class.java), emptySet(), "giftPlanList")

  public val nullableMutableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "prefixCode")

  override fun toString(): String = "GeneratedJsonAdapter(GiftCardModel)"

  override fun fromJson(reader: JsonReader): GiftCardModel {
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var desc: String? = null
    var status: Boolean? = null
    var image: String? = null
    var type: String? = null
    var opt: String? = null
    var giftPlanList: List<GiftCardPlanModel>? = null
    var prefixCode: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps unknown fields, however deeply nested, from
          // breaking the loop.
          reader.skipValue()
        }
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> desc = nullableStringAdapter.fromJson(reader)
        3 -> status = nullableBooleanAdapter.fromJson(reader)
        4 -> image = nullableStringAdapter.fromJson(reader)
        5 -> type = nullableStringAdapter.fromJson(reader)
        6 -> opt = nullableStringAdapter.fromJson(reader)
        7 -> giftPlanList = nullableMutableListOfGiftCardPlanModelAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value, and absent keys stay null, giving a model
        // with null fields rather than an error.
        8 -> prefixCode = nullableMutableListOfStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return GiftCardModel(
        id = id,
        name = name,
        desc = desc,
        status = status,
        image = image,
        type = type,
        opt = opt,
        giftPlanList = giftPlanList,
        prefixCode = prefixCode
        )
  }

  override fun toJson(writer: JsonWriter, value: GiftCardModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)
    writer.name("status")
    nullableBooleanAdapter.toJson(writer, value.status)
    // The image property is written back under its JSON key "icon", matching index 4 on the read
    // side.
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.image)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("opt")
    nullableStringAdapter.toJson(writer, value.opt)
    writer.name("plans")
    nullableMutableListOfGiftCardPlanModelAdapter.toJson(writer, value.giftPlanList)
    writer.name("prefix_code")
    nullableMutableListOfStringAdapter.toJson(writer, value.prefixCode)
    writer.endObject()
  }
}
