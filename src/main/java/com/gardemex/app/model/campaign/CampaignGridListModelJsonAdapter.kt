/*
 * Converts CampaignGridListModel to and from a JSON object by hand. The constructor asks the given
 * Moshi for one adapter per value shape: nullable Int, nullable String, and lists of grid, product
 * and nested grid models. fromJson and toJson pass each field's value to these adapters, so list
 * elements go through whatever adapters Moshi holds for CampaignGridModel, ShopPageProductModel,
 * CampaignGridNewModel and ProductModel. Reading matches keys against the options table by
 * position, and writing emits the same keys in the same order.
 */
package com.gardemex.app.model.campaign

import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.shop.ShopPageProductModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CampaignGridListModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CampaignGridListModel>() {
  /**
   * The position of each name here is its case number in fromJson, so adding, removing or
   * reordering a key without changing the when branches sends values to the wrong property; for
   * example "bg_color" is at index 7 and fills bgColor.
   */
  val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type",
      "type_related_id", "image_type", "grid_layout", "mobile_grid_layout", "bg_color",
      "title_status", "link_button_status", "link_button_text", "collection_grids", "product_section",
      "collection_grid_lists", "product_slider_section")

  /**
   * The "id" string is a label handed to Moshi with the lookup, not the JSON key, which always
   * comes from options.
   */
  val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  /**
   * This one String adapter is reused for all ten string fields, even though it was requested with
   * the label "name".
   */
  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  val nullableMutableListOfCampaignGridModelAdapter: JsonAdapter<MutableList<CampaignGridModel>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, CampaignGridModel::class.java), emptySet(),
      "collectionGrids")

  val nullableMutableListOfShopPageProductModelAdapter: JsonAdapter<MutableList<ShopPageProductModel>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, ShopPageProductModel::class.java),
      emptySet(), "productSection")

  /**
   * Reads collection_grid_lists as an array of arrays; for example [[a, b], [c]] becomes an outer
   * list holding two inner lists of CampaignGridNewModel.
   */
  val nullableMutableListOfMutableListOfCampaignGridNewModelAdapter: JsonAdapter<MutableList<List<CampaignGridNewModel>>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, CampaignGridNewModel::class.java)),
      emptySet(), "collectionGridLists")

  val nullableMutableListOfProductModelAdapter: JsonAdapter<MutableList<ProductModel>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, ProductModel::class.java),
      emptySet(), "productSliderSection")

  override fun toString(): String = "GeneratedJsonAdapter(CampaignGridListModel)"

  /**
   * Every field starts at null, so a key absent from the JSON leaves its property null, and a key
   * given twice keeps the last value read. The input must be a JSON object, because beginObject
   * throws on a bare null or an array, and this adapter does not check for null first.
   */
  override fun fromJson(reader: JsonReader): CampaignGridListModel? {
    var id: Int? = null
    var name: String? = null
    var type: String? = null
    var typeRelatedId: String? = null
    var imageType: String? = null
    var gridLayout: String? = null
    var mobileGridLayout: String? = null
    var bgColor: String? = null
    var titleStatus: String? = null
    var linkButtonStatus: String? = null
    var linkButtonText: String? = null
    var collectionGrids: MutableList<CampaignGridModel>? = null
    var productSection: MutableList<ShopPageProductModel>? = null
    var collectionGridLists: MutableList<List<CampaignGridNewModel>>? = null
    var productSliderSection:MutableList<ProductModel>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 when the name is not listed there.
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> type = nullableStringAdapter.fromJson(reader)
        3 -> typeRelatedId = nullableStringAdapter.fromJson(reader)
        4 -> imageType = nullableStringAdapter.fromJson(reader)
        5 -> gridLayout = nullableStringAdapter.fromJson(reader)
        6 -> mobileGridLayout = nullableStringAdapter.fromJson(reader)
        7 -> bgColor = nullableStringAdapter.fromJson(reader)
        8 -> titleStatus = nullableStringAdapter.fromJson(reader)
        9 -> linkButtonStatus = nullableStringAdapter.fromJson(reader)
        10 -> linkButtonText = nullableStringAdapter.fromJson(reader)
        11 -> collectionGrids =
            nullableMutableListOfCampaignGridModelAdapter.fromJson(reader)
        12 -> productSection =
            nullableMutableListOfShopPageProductModelAdapter.fromJson(reader)
        13 -> collectionGridLists =
            nullableMutableListOfMutableListOfCampaignGridNewModelAdapter.fromJson(reader)
        14 -> productSliderSection =
            nullableMutableListOfProductModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also passes over nested objects and arrays, so unknown keys of any shape are
          // dropped without knocking the loop out of step.
          reader.skipValue()
        }
      }
    }
    // Closing the object here leaves the reader just past it, so an outer list or object adapter
    // can carry on with the next token.
    reader.endObject()
    return CampaignGridListModel(
        id = id,
        name = name,
        type = type,
        typeRelatedId = typeRelatedId,
        imageType = imageType,
        gridLayout = gridLayout,
        mobileGridLayout = mobileGridLayout,
        bgColor = bgColor,
        titleStatus = titleStatus,
        linkButtonStatus = linkButtonStatus,
        linkButtonText = linkButtonText,
        collectionGrids = collectionGrids,
        productSection = productSection,
        collectionGridLists = collectionGridLists,
        productSliderSection = productSliderSection
    )
  }

  /**
   * Writes all fifteen keys in options order, each followed by the output of its field adapter.
   * Whether null fields show up as explicit nulls or are left out depends on the writer's
   * serializeNulls setting. A null model is refused with an exception, so callers that need to
   * write one must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: CampaignGridListModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)

    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)

    writer.name("type_related_id")
    nullableStringAdapter.toJson(writer, value.typeRelatedId)

    writer.name("image_type")
    nullableStringAdapter.toJson(writer, value.imageType)

    writer.name("grid_layout")
    nullableStringAdapter.toJson(writer, value.gridLayout)

    writer.name("mobile_grid_layout")
    nullableStringAdapter.toJson(writer, value.mobileGridLayout)

    writer.name("bg_color")
    nullableStringAdapter.toJson(writer, value.bgColor)

    writer.name("title_status")
    nullableStringAdapter.toJson(writer, value.titleStatus)

    writer.name("link_button_status")
    nullableStringAdapter.toJson(writer, value.linkButtonStatus)

    writer.name("link_button_text")
    nullableStringAdapter.toJson(writer, value.linkButtonText)

    writer.name("collection_grids")
    nullableMutableListOfCampaignGridModelAdapter.toJson(writer, value.collectionGrids)

    writer.name("product_section")
    nullableMutableListOfShopPageProductModelAdapter.toJson(writer, value.productSection)

    writer.name("collection_grid_lists")
    // Writes the nested lists back as an array of arrays, the same shape that index 13 reads.
    nullableMutableListOfMutableListOfCampaignGridNewModelAdapter.toJson(writer, value.collectionGridLists)

    writer.name("product_slider_section")
    nullableMutableListOfProductModelAdapter.toJson(writer, value.productSliderSection)

    writer.endObject()
  }
}
