/*
 * Converts CollectionColorModel to and from a JSON object with the keys type, bg_color, font_color
 * and brand_collections. The constructor builds a shared String adapter and a list adapter for the
 * parameterized type MutableList<BrandCollectionColorModel>, which passes every nested element
 * through the BrandCollectionColorModel adapter. fromJson collects fields in any order and builds
 * the model after endObject. toJson writes all four keys in a fixed order.
 */
package com.gardemex.app.model.theme

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CollectionColorModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CollectionColorModel>() {
  /**
   * This order sets the indices: 0 type, 1 bg_color, 2 font_color, 3 brand_collections. The when
   * branches in fromJson rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "bg_color", "font_color",
      "brand_collections")

  /**
   * This adapter is shared by type, bgColor and fontColor, even though only "type" is named at
   * lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableMutableListOfBrandCollectionColorModelAdapter:
      JsonAdapter<MutableList<BrandCollectionColorModel>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      BrandCollectionColorModel::class.java), emptySet(), "brand_collections")

  override fun fromJson(reader: JsonReader): CollectionColorModel? {
    reader.beginObject()
    var type: String? = null
    var bgColor: String? = null
    var fontColor: String? = null
    var brandCollections: MutableList<BrandCollectionColorModel>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> bgColor = nullableStringAdapter.fromJson(reader)
        2 -> fontColor = nullableStringAdapter.fromJson(reader)
        // A brand_collections value of [{"bg_color":"a"}] yields a one-element list whose
        // fontColor is null.
        3 -> brandCollections =
            nullableMutableListOfBrandCollectionColorModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown names are skipped together with their values, so extra keys in the object are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CollectionColorModel(
      type = type,
      bgColor = bgColor,
      fontColor = fontColor,
      brandCollections = brandCollections
    )
  }

  override fun toJson(writer: JsonWriter, value: CollectionColorModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("bg_color")
    nullableStringAdapter.toJson(writer, value.bgColor)
    writer.name("font_color")
    nullableStringAdapter.toJson(writer, value.fontColor)
    writer.name("brand_collections")
    nullableMutableListOfBrandCollectionColorModelAdapter.toJson(writer, value.brandCollections)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CollectionColorModel)"
}
