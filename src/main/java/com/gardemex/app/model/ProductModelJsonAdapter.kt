/*
 * Converts ProductModel to and from a JSON object with snake_case keys using Moshi. fromJson walks
 * the object's keys and matches each one against the options table by position. It hands each
 * value to the adapter for its type and keeps the result in a nullable local, then builds one
 * ProductModel once the object closes. toJson writes the same 45 keys in the same order. The field
 * adapters are obtained from the Moshi instance once, at construction, and both directions share
 * them. The options list, the numbered when branches and the toJson name calls must stay aligned,
 * because a key's index in options is the branch number that stores it.
 */
package com.gardemex.app.model

import com.gardemex.app.model.attribute.AttributeWithTitleModel
import com.gardemex.app.model.attribute.ChildProductIdModel
import com.gardemex.app.model.tierpricing.TierPriceModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProductModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductModel>() {
  /**
   * Order matters here: selectName returns a key's position in this list, so "id" gives 0, "qty"
   * gives 12 and "contact_ph_no" gives 44, and fromJson's branches are numbered to match.
   * Inserting a key anywhere but the end means renumbering every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "brand_id", "brand_name",
      "shop_id", "supplier_id", "name", "type", "description", "specification", "sku",
      "regular_price", "price", "qty", "currency", "stock_status", "discount_price", "image_url",
      "url", "img", "img_promotion", "save", "promotion_image", "feature_image", "img_large_url",
      "img_small_url", "child_products", "meta_data", "thumb_images", "product_variation",
      "attribute", "tier_calculate_status", "tier_price_products", "free_delivery_status",
      "total_price", "parent_products", "value_name", "group_qty", "use_group_qty", "promotion_qty",
      "use_promotion_qty", "categories", "tags", "product_unit", "parent_id", "contact_ph_no")

  /**
   * There is one adapter per value type, reused for every key of that type. Here that is each Int?
   * key: id, brand_id, qty, tier_calculate_status, total_price, the four group and promotion
   * quantities, and parent_id. The last argument is only the field name Moshi uses when reporting
   * a failure.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "brandName")

  /**
   * Both child_products and parent_products use this adapter, so nested product objects are
   * decoded with Moshi's ProductModel adapter and nesting is read recursively.
   */
  private val nullableMutableListOfProductModelAdapter:
      JsonAdapter<MutableList<ProductModel>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, ProductModel::class.java),
      emptySet(), "childProducts")

  /**
   * This adapter fills youtubeData, but it reads and writes the JSON key meta_data, not a key of
   * that name.
   */
  private val nullableYoutubeModelAdapter: JsonAdapter<YoutubeModel?> =
      moshi.adapter(YoutubeModel::class.java, emptySet(), "youtubeData")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "thumbImages")

  private val nullableListOfAttributeWithTitleModelAdapter:
      JsonAdapter<List<AttributeWithTitleModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AttributeWithTitleModel::class.java),
      emptySet(), "productVariationList")

  /**
   * The single attribute key decodes into one ChildProductIdModel. This is separate from
   * product_variation, which is a list of AttributeWithTitleModel.
   */
  private val nullableChildProductIdModelAdapter: JsonAdapter<ChildProductIdModel?> =
      moshi.adapter(ChildProductIdModel::class.java, emptySet(), "attribute")

  private val nullableListOfTierPriceModelAdapter: JsonAdapter<List<TierPriceModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TierPriceModel::class.java),
      emptySet(), "tierPriceProducts")

  private val nullableMutableListOfDetailCategoryModelAdapter:
      JsonAdapter<MutableList<DetailCategoryModel>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, DetailCategoryModel::class.java),
      emptySet(), "categoryList")

  private val nullableMutableListOfTagModelAdapter: JsonAdapter<MutableList<TagModel>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, TagModel::class.java),
      emptySet(), "tags")

  private val nullableMutableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "contactPhNo")

  /**
   * The reader must be positioned at a JSON object, since beginObject needs one; a top-level JSON
   * null is not turned into a null result here. Every key missing from the JSON leaves its local
   * at null, so an empty object {} yields a ProductModel whose every property is null. A key
   * repeated within one object overwrites the earlier value, because each branch simply reassigns.
   */
  public override fun fromJson(reader: JsonReader): ProductModel? {
    reader.beginObject()
    var iD: Int? = null
    var brandId: Int? = null
    var brandName: String? = null
    var shopId: String? = null
    var supplierId: String? = null
    var name: String? = null
    var type: String? = null
    var decription: String? = null
    var specification: String? = null
    var sku: String? = null
    var regularPrice: String? = null
    var price: String? = null
    var qty: Int? = null
    var currency: String? = null
    var stockStatus: String? = null
    var salePrice: String? = null
    var image: String? = null
    var url: String? = null
    var img: String? = null
    var imgProm: String? = null
    var save: String? = null
    var promotion: String? = null
    var featureImage: String? = null
    var imgLarge: String? = null
    var imgSmall: String? = null
    var childProducts: MutableList<ProductModel>? = null
    var youtubeData: YoutubeModel? = null
    var thumbImg: List<String>? = null
    var attributeVariation: List<AttributeWithTitleModel>? = null
    var childIdVariation: ChildProductIdModel? = null
    var tierCalculate: Int? = null
    var tierPrice: List<TierPriceModel>? = null
    var deliveryCharge: String? = null
    var totalPrice: Int? = null
    var parentProducts: MutableList<ProductModel>? = null
    var valueName: String? = null
    var groupQty: Int? = null
    var useGroupQty: Int? = null
    var promotionQty: Int? = null
    var usePromotionQty: Int? = null
    var category: MutableList<DetailCategoryModel>? = null
    var tags: MutableList<TagModel>? = null
    var unit: String? = null
    var parentId: Int? = null
    var contactPhoneNo: MutableList<String>? = null
    // The loop runs until the object's closing brace. Each pass consumes exactly one name and its
    // value, either through selectName plus one adapter call or through skipName plus skipValue,
    // which keeps the reader in step.
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, including nested objects and arrays, so keys outside
          // the options table are ignored rather than failing the parse.
          reader.skipValue()
        }
        // For example, with {"id": 7, "qty": 2}, selectName yields 0 and then 12. iD becomes 7 and
        // qty becomes 2, while all other locals stay null.
        0 -> iD = this.nullableIntAdapter.fromJson(reader)
        1 -> brandId = this.nullableIntAdapter.fromJson(reader)
        2 -> brandName = this.nullableStringAdapter.fromJson(reader)
        3 -> shopId = this.nullableStringAdapter.fromJson(reader)
        4 -> supplierId = this.nullableStringAdapter.fromJson(reader)
        5 -> name = this.nullableStringAdapter.fromJson(reader)
        6 -> type = this.nullableStringAdapter.fromJson(reader)
        7 -> decription = this.nullableStringAdapter.fromJson(reader)
        8 -> specification = this.nullableStringAdapter.fromJson(reader)
        9 -> sku = this.nullableStringAdapter.fromJson(reader)
        10 -> regularPrice = this.nullableStringAdapter.fromJson(reader)
        11 -> price = this.nullableStringAdapter.fromJson(reader)
        12 -> qty = this.nullableIntAdapter.fromJson(reader)
        13 -> currency = this.nullableStringAdapter.fromJson(reader)
        14 -> stockStatus = this.nullableStringAdapter.fromJson(reader)
        15 -> salePrice = this.nullableStringAdapter.fromJson(reader)
        16 -> image = this.nullableStringAdapter.fromJson(reader)
        17 -> url = this.nullableStringAdapter.fromJson(reader)
        18 -> img = this.nullableStringAdapter.fromJson(reader)
        19 -> imgProm = this.nullableStringAdapter.fromJson(reader)
        20 -> save = this.nullableStringAdapter.fromJson(reader)
        21 -> promotion = this.nullableStringAdapter.fromJson(reader)
        22 -> featureImage = this.nullableStringAdapter.fromJson(reader)
        23 -> imgLarge = this.nullableStringAdapter.fromJson(reader)
        24 -> imgSmall = this.nullableStringAdapter.fromJson(reader)
        25 -> childProducts = this.nullableMutableListOfProductModelAdapter.fromJson(reader)
        26 -> youtubeData = this.nullableYoutubeModelAdapter.fromJson(reader)
        27 -> thumbImg = this.nullableListOfStringAdapter.fromJson(reader)
        // product_variation fills attributeVariation, which is passed on as productVariationList.
        28 ->
            attributeVariation =
            this.nullableListOfAttributeWithTitleModelAdapter.fromJson(reader)
        29 -> childIdVariation = this.nullableChildProductIdModelAdapter.fromJson(reader)
        30 -> tierCalculate = this.nullableIntAdapter.fromJson(reader)
        31 -> tierPrice = this.nullableListOfTierPriceModelAdapter.fromJson(reader)
        // free_delivery_status is read as a String into deliveryCharge and reaches the model as
        // freeDeliveryStatus.
        32 -> deliveryCharge = this.nullableStringAdapter.fromJson(reader)
        33 -> totalPrice = this.nullableIntAdapter.fromJson(reader)
        34 -> parentProducts = this.nullableMutableListOfProductModelAdapter.fromJson(reader)
        35 -> valueName = this.nullableStringAdapter.fromJson(reader)
        36 -> groupQty = this.nullableIntAdapter.fromJson(reader)
        37 -> useGroupQty = this.nullableIntAdapter.fromJson(reader)
        38 -> promotionQty = this.nullableIntAdapter.fromJson(reader)
        39 -> usePromotionQty = this.nullableIntAdapter.fromJson(reader)
        40 -> category = this.nullableMutableListOfDetailCategoryModelAdapter.fromJson(reader)
        41 -> tags = this.nullableMutableListOfTagModelAdapter.fromJson(reader)
        42 -> unit = this.nullableStringAdapter.fromJson(reader)
        43 -> parentId = this.nullableIntAdapter.fromJson(reader)
        44 -> contactPhoneNo = this.nullableMutableListOfStringAdapter.fromJson(reader)
      }
    }
    // endObject consumes the closing brace, leaving the reader just after this product. This is
    // what lets a nested call inside a child or parent list hand control back cleanly to the list
    // being read.
    reader.endObject()
    // The mapping from local to property goes by argument name, not by position. Several names
    // differ, for example salePrice becomes discountPrice, img becomes image, save lands in
    // isSaved and valueName becomes attributeName.
    return ProductModel(
        id = iD,
        brandId = brandId,
        brandName = brandName,
        shopId = shopId,
        supplierId = supplierId,
        name = name,
        type = type,
        description = decription,
        specification = specification,
        sku = sku,
        regularPrice = regularPrice,
        price = price,
        qty = qty,
        currency = currency,
        stockStatus = stockStatus,
        discountPrice = salePrice,
        imageUrl = image,
        url = url,
        image = img,
        imagePromotion = imgProm,
        isSaved = save,
        imgPromotionUrl = promotion,
        imgFeatureUrl = featureImage,
        imgLargeUrl = imgLarge,
        imgSmallUrl = imgSmall,
        childProducts = childProducts,
        youtubeData = youtubeData,
        thumbImages = thumbImg,
        productVariationList = attributeVariation,
        attribute = childIdVariation,
        tierCalculateStatus = tierCalculate,
        tierPriceProducts = tierPrice,
        freeDeliveryStatus = deliveryCharge,
        totalPrice = totalPrice,
        parentProducts = parentProducts,
        attributeName = valueName,
        groupQty = groupQty,
        useGroupQty = useGroupQty,
        promotionQty = promotionQty,
        usePromotionQty = usePromotionQty,
        categoryList = category,
        tags = tags,
        productUnit = unit,
        parentId = parentId,
        contactPhNo = contactPhoneNo
    )
  }

  /**
   * A null value is rejected with NullPointerException instead of being written as JSON null; the
   * message points callers to nullSafe(). Otherwise one object with all 45 keys is written in
   * options order. Null properties are handed to their adapters as null, and whether such a key
   * appears in the output then depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: ProductModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.nullableIntAdapter.toJson(writer, value.id)
    writer.name("brand_id")
    this.nullableIntAdapter.toJson(writer, value.brandId)
    writer.name("brand_name")
    this.nullableStringAdapter.toJson(writer, value.brandName)
    writer.name("shop_id")
    this.nullableStringAdapter.toJson(writer, value.shopId)
    writer.name("supplier_id")
    this.nullableStringAdapter.toJson(writer, value.supplierId)
    writer.name("name")
    this.nullableStringAdapter.toJson(writer, value.name)
    writer.name("type")
    this.nullableStringAdapter.toJson(writer, value.type)
    writer.name("description")
    this.nullableStringAdapter.toJson(writer, value.description)
    writer.name("specification")
    this.nullableStringAdapter.toJson(writer, value.specification)
    writer.name("sku")
    this.nullableStringAdapter.toJson(writer, value.sku)
    writer.name("regular_price")
    this.nullableStringAdapter.toJson(writer, value.regularPrice)
    writer.name("price")
    this.nullableStringAdapter.toJson(writer, value.price)
    writer.name("qty")
    this.nullableIntAdapter.toJson(writer, value.qty)
    writer.name("currency")
    this.nullableStringAdapter.toJson(writer, value.currency)
    writer.name("stock_status")
    this.nullableStringAdapter.toJson(writer, value.stockStatus)
    writer.name("discount_price")
    this.nullableStringAdapter.toJson(writer, value.discountPrice)
    writer.name("image_url")
    this.nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("url")
    this.nullableStringAdapter.toJson(writer, value.url)
    writer.name("img")
    // The image property goes out under "img" while imageUrl goes out under "image_url". These
    // pairings mirror fromJson branches 18 and 16, so a round trip restores each value to the same
    // property.
    this.nullableStringAdapter.toJson(writer, value.image)
    writer.name("img_promotion")
    this.nullableStringAdapter.toJson(writer, value.imagePromotion)
    writer.name("save")
    this.nullableStringAdapter.toJson(writer, value.isSaved)
    writer.name("promotion_image")
    this.nullableStringAdapter.toJson(writer, value.imgPromotionUrl)
    writer.name("feature_image")
    this.nullableStringAdapter.toJson(writer, value.imgFeatureUrl)
    writer.name("img_large_url")
    this.nullableStringAdapter.toJson(writer, value.imgLargeUrl)
    writer.name("img_small_url")
    this.nullableStringAdapter.toJson(writer, value.imgSmallUrl)
    writer.name("child_products")
    this.nullableMutableListOfProductModelAdapter.toJson(writer, value.childProducts)
    writer.name("meta_data")
    // youtubeData is written under meta_data, the same key fromJson reads it from.
    this.nullableYoutubeModelAdapter.toJson(writer, value.youtubeData)
    writer.name("thumb_images")
    this.nullableListOfStringAdapter.toJson(writer, value.thumbImages)
    writer.name("product_variation")
    this.nullableListOfAttributeWithTitleModelAdapter.toJson(writer, value.productVariationList)
    writer.name("attribute")
    this.nullableChildProductIdModelAdapter.toJson(writer, value.attribute)
    writer.name("tier_calculate_status")
    this.nullableIntAdapter.toJson(writer, value.tierCalculateStatus)
    writer.name("tier_price_products")
    this.nullableListOfTierPriceModelAdapter.toJson(writer, value.tierPriceProducts)
    writer.name("free_delivery_status")
    this.nullableStringAdapter.toJson(writer, value.freeDeliveryStatus)
    writer.name("total_price")
    this.nullableIntAdapter.toJson(writer, value.totalPrice)
    writer.name("parent_products")
    // parentProducts recurses through the ProductModel adapter just as childProducts does, so a
    // deep tree of products is written in full.
    this.nullableMutableListOfProductModelAdapter.toJson(writer, value.parentProducts)
    writer.name("value_name")
    // attributeName is written under value_name, matching branch 35 of fromJson.
    this.nullableStringAdapter.toJson(writer, value.attributeName)
    writer.name("group_qty")
    this.nullableIntAdapter.toJson(writer, value.groupQty)
    writer.name("use_group_qty")
    this.nullableIntAdapter.toJson(writer, value.useGroupQty)
    writer.name("promotion_qty")
    this.nullableIntAdapter.toJson(writer, value.promotionQty)
    writer.name("use_promotion_qty")
    this.nullableIntAdapter.toJson(writer, value.usePromotionQty)
    writer.name("categories")
    this.nullableMutableListOfDetailCategoryModelAdapter.toJson(writer, value.categoryList)
    writer.name("tags")
    this.nullableMutableListOfTagModelAdapter.toJson(writer, value.tags)
    writer.name("product_unit")
    this.nullableStringAdapter.toJson(writer, value.productUnit)
    writer.name("parent_id")
    this.nullableIntAdapter.toJson(writer, value.parentId)
    writer.name("contact_ph_no")
    this.nullableMutableListOfStringAdapter.toJson(writer, value.contactPhNo)
    // Each name call above must be followed by exactly one value write before the next name or
    // this close. Otherwise JsonWriter throws instead of producing the object.
    writer.endObject()
  }

  /**
   * This returns a fixed label naming the adapter and ProductModel. The 38 only sets the builder's
   * starting capacity, which covers the 34-character result.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ProductModel").append(')')
    }
}
