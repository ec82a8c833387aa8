/*
 * Reads and writes a bundle item's product details as a flat JSON object of 37 keys, each mapped
 * to a field of BundleProductDetailModel. Integers, strings, the currency, category and child
 * product lists, and the variation attribute each go through one Moshi adapter fetched at
 * construction, so nested values are handled by whatever adapters Moshi holds for those types.
 * fromJson gathers values into locals in any key order and builds the model once the object
 * closes. toJson writes every key back in the fixed table order, so the key table, the when
 * branches and the write sequence must stay in step.
 */
package com.gardemex.app.model.bundleproduct

import com.gardemex.app.model.CurrencyModel
import com.gardemex.app.model.ProductCategoryModel
import com.gardemex.app.model.ProductModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BundleProductDetailModelJsonAdapter(moshi: Moshi) : JsonAdapter<BundleProductDetailModel>() {


    /**
     * A key's position here is the index selectName returns. For example, "qty" is the 14th entry,
     * so it comes back as 13 and lands in the qty branch. Adding or reordering a key means
     * renumbering the matching branches.
     */
    private val options = JsonReader.Options.of("id", "brand_id", "shop_id", "supplier_id", "name", "description",
            "specification", "type", "sku", "generate_sku", "supplier_sku", "regular_price", "price",
            "qty", "currency", "stock_status", "status", "backorder", "discount_price", "discount_from",
            "discount_to", "show_duration_from", "image_url", "promotion_link", "link", "img", "img_promotion",
            "multi_currency", "categories", "save", "supplier", "promotion_image_url", "feature_image",
            "img_large_url", "img_small_url", "child_products", "attribute")


    /**
     * Shared by the five integer keys: id, brand_id, shop_id, supplier_id and qty. The boxed Int
     * type lets a JSON null come through as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * One string adapter serves every string-typed key. The "name" label only names the field in
     * error messages and does not limit which keys it reads.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Each list adapter is built from a parameterized MutableList type, so Moshi decodes every
     * element with that element type's own adapter.
     */
    private val nullableListOfCurrencyModelAdapter: JsonAdapter<MutableList<CurrencyModel>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            CurrencyModel::class.java), emptySet(), "multiCurrency")

    private val nullableListOfProductCategoryModelAdapter: JsonAdapter<MutableList<ProductCategoryModel>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            ProductCategoryModel::class.java), emptySet(), "categories")


    private val nullableListOfProductModelAdapter: JsonAdapter<MutableList<ProductModel>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            ProductModel::class.java), emptySet(), "childProducts")

    /**
     * The attribute key holds one nested object, not a list.
     */
    private val nullableProductVariationAttributeModelAdapter: JsonAdapter<ProductVariationAttributeModel?> = moshi.adapter(ProductVariationAttributeModel::class.java, emptySet(),
            "variationAttribute")


    override fun fromJson(reader: JsonReader?): BundleProductDetailModel? {

        // Every local starts as null, so a key absent from the JSON yields null in the model
        // rather than an error.
        var id: Int? = null
        var brandId: Int? = null
        var shopId: Int? = null
        var supplierId: Int? = null
        var name: String? = null
        var description: String? = null
        var specification: String? = null
        var type: String? = null
        var sku: String? = null
        var generateSku: String? = null
        var supplierSKU: String? = null
        var regularPrice: String? = null
        var price: String? = null
        var qty: Int? = null
        var currency: String? = null
        var stockStatus: String? = null
        var status: String? = null
        var backAllow: String? = null
        var discountPrice: String? = null
        var discountFrom: String? = null
        var discountTo: String? = null
        var showDurationFrom: String? = null
        var imageUrl: String? = null
        var promotionLink: String? = null
        var link: String? = null
        var image: String? = null
        var imgPromotion: String? = null
        var multiCurrency: MutableList<CurrencyModel>? = null
        var categories: MutableList<ProductCategoryModel>? = null
        var save: String? = null
        var supplier: String? = null
        var promotionImageUrl: String? = null
        var featureImage: String? = null
        var imgLargeUrl: String? = null
        var imgSmallUrl: String? = null
        var childProduct: MutableList<ProductModel>? = null
        var variationAtchi: ProductVariationAttributeModel? = null


        // A missing reader throws NullPointerException here. Otherwise the cursor must sit at the
        // start of an object.
        reader!!.beginObject()

        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unmatched keys give -1 and are skipped, name and value, so extra keys never
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> brandId = nullableIntAdapter.fromJson(reader)
                2 -> shopId = nullableIntAdapter.fromJson(reader)
                3 -> supplierId = nullableIntAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)
                5 -> description = nullableStringAdapter.fromJson(reader)
                6 -> specification = nullableStringAdapter.fromJson(reader)
                7 -> type = nullableStringAdapter.fromJson(reader)
                8 -> sku = nullableStringAdapter.fromJson(reader)
                9 -> generateSku = nullableStringAdapter.fromJson(reader)
                10 -> supplierSKU = nullableStringAdapter.fromJson(reader)
                11 -> regularPrice = nullableStringAdapter.fromJson(reader)
                12 -> price = nullableStringAdapter.fromJson(reader)
                // qty is read as an integer, while the price fields at 11, 12 and 18 stay strings.
                13 -> qty = nullableIntAdapter.fromJson(reader)
                14 -> currency = nullableStringAdapter.fromJson(reader)
                15 -> stockStatus = nullableStringAdapter.fromJson(reader)
                16 -> status = nullableStringAdapter.fromJson(reader)
                // The JSON key backorder feeds the local backAllow.
                17 -> backAllow = nullableStringAdapter.fromJson(reader)
                18 -> discountPrice = nullableStringAdapter.fromJson(reader)
                19 -> discountFrom = nullableStringAdapter.fromJson(reader)
                20 -> discountTo = nullableStringAdapter.fromJson(reader)
                21 -> showDurationFrom = nullableStringAdapter.fromJson(reader)
                22 -> imageUrl = nullableStringAdapter.fromJson(reader)
                23 -> promotionLink = nullableStringAdapter.fromJson(reader)
                24 -> link = nullableStringAdapter.fromJson(reader)
                // Key img (index 25) fills image, which is a separate field from image_url at 22.
                25 -> image = nullableStringAdapter.fromJson(reader)
                26 -> imgPromotion = nullableStringAdapter.fromJson(reader)
                27 -> multiCurrency = nullableListOfCurrencyModelAdapter.fromJson(reader)
                28 -> categories = nullableListOfProductCategoryModelAdapter.fromJson(reader)
                // save is read as a string, not a boolean.
                29 -> save = nullableStringAdapter.fromJson(reader)
                30 -> supplier = nullableStringAdapter.fromJson(reader)
                31 -> promotionImageUrl = nullableStringAdapter.fromJson(reader)
                32 -> featureImage = nullableStringAdapter.fromJson(reader)
                33 -> imgLargeUrl = nullableStringAdapter.fromJson(reader)
                34 -> imgSmallUrl = nullableStringAdapter.fromJson(reader)
                35 -> childProduct = nullableListOfProductModelAdapter.fromJson(reader)
                // Key attribute, the last entry at 36, fills variationAtchi.
                36 -> variationAtchi = nullableProductVariationAttributeModelAdapter.fromJson(reader)

            }
        }

        // Every value was either decoded or skipped, so only the closing brace remains.
        reader.endObject()
        // The arguments are positional and must follow the model constructor's parameter order.
        // Swapping two same-typed neighbours such as regularPrice and price would still compile
        // but would store each value under the other field.
        return BundleProductDetailModel(id, brandId, shopId, supplierId, name, description, specification, type, sku, generateSku,
                supplierSKU, regularPrice, price, qty, currency, stockStatus, status, backAllow, discountPrice, discountFrom, discountTo,
                showDurationFrom, imageUrl, promotionLink, link, image, imgPromotion, multiCurrency, categories, save, supplier,
                promotionImageUrl, featureImage, imgLargeUrl, imgSmallUrl, childProduct, variationAtchi)
    }

    override fun toJson(writer: JsonWriter?, value: BundleProductDetailModel?) {
        // A null model is rejected. To write a JSON null, wrap the adapter with nullSafe, as the
        // message says.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Names follow the options table order, and each name is followed by exactly one value so
        // the writer stays valid.
        writer!!.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("brand_id")
        nullableIntAdapter.toJson(writer, value.brandId)
        writer.name("shop_id")
        nullableIntAdapter.toJson(writer, value.shopId)
        writer.name("supplier_id")
        nullableIntAdapter.toJson(writer, value.supplierId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("specification")
        nullableStringAdapter.toJson(writer, value.specification)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("sku")
        nullableStringAdapter.toJson(writer, value.sku)
        writer.name("generate_sku")
        nullableStringAdapter.toJson(writer, value.generateSku)
        writer.name("supplier_sku")
        // The supplierSku property goes back under supplier_sku, the key that fromJson reads into
        // supplierSKU.
        nullableStringAdapter.toJson(writer, value.supplierSku)
        writer.name("regular_price")
        nullableStringAdapter.toJson(writer, value.regularPrice)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("qty")
        nullableIntAdapter.toJson(writer, value.qty)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)
        writer.name("stock_status")
        nullableStringAdapter.toJson(writer, value.stockStatus)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("backorder")
        // backAllow goes back under the backorder key, mirroring the read side.
        nullableStringAdapter.toJson(writer, value.backAllow)
        writer.name("discount_price")
        nullableStringAdapter.toJson(writer, value.discountPrice)
        writer.name("discount_from")
        nullableStringAdapter.toJson(writer, value.discountFrom)
        writer.name("discount_to")
        nullableStringAdapter.toJson(writer, value.discountTo)
        writer.name("show_duration_from")
        nullableStringAdapter.toJson(writer, value.showDurationFrom)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("promotion_link")
        nullableStringAdapter.toJson(writer, value.promotionLink)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("img")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("img_promotion")
        nullableStringAdapter.toJson(writer, value.imagePromotion)
        writer.name("multi_currency")
        nullableListOfCurrencyModelAdapter.toJson(writer, value.multiCurrency)
        writer.name("categories")
        nullableListOfProductCategoryModelAdapter.toJson(writer, value.categories)
        writer.name("save")
        // The isSaved property is written under the save key.
        nullableStringAdapter.toJson(writer, value.isSaved)
        writer.name("supplier")
        nullableStringAdapter.toJson(writer, value.supplier)
        writer.name("promotion_image_url")
        // imgPromotionUrl and imgFeatureUrl go back to promotion_image_url and feature_image.
        nullableStringAdapter.toJson(writer, value.imgPromotionUrl)
        writer.name("feature_image")
        nullableStringAdapter.toJson(writer, value.imgFeatureUrl)
        writer.name("img_large_url")
        nullableStringAdapter.toJson(writer, value.imgLargeUrl)
        writer.name("img_small_url")
        nullableStringAdapter.toJson(writer, value.imgSmallUrl)
        writer.name("child_products")
        // childProducts and variationAttribute go back to child_products and attribute, completing
        // the same 37 keys fromJson accepts.
        nullableListOfProductModelAdapter.toJson(writer, value.childProducts)
        writer.name("attribute")
        nullableProductVariationAttributeModelAdapter.toJson(writer, value.variationAttribute)
        // Every name is passed to the writer, so whether null fields appear as JSON null or are
        // dropped depends on the writer's serializeNulls setting.
        writer.endObject()


    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"BundleProductDetailModel"})"
    }
}
