/*
 * Converts BundleProductDetailModel1 to and from a two-key JSON object. Each field goes through
 * its own Moshi adapter, which is fetched once when this adapter is constructed. The item list is
 * handed to whatever adapter Moshi holds for BundleProductDetailModel.
 */
package com.gardemex.app.model.bundleproduct

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BundleProductDetailModel1JsonAdapter(moshi:Moshi):JsonAdapter<BundleProductDetailModel1>(){

    /**
     * selectName returns the position in this table: 0 for the image key and 1 for the item list,
     * matching the branches in fromJson.
     */
    private val options = JsonReader.Options.of("bundle_product_image","bundle_product_items")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,emptySet(),"bundleProductImage")

    private val nullableMutableListOfBundleProductDetailModelAdapter: JsonAdapter<MutableList<BundleProductDetailModel>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,BundleProductDetailModel::class.java),emptySet(),"bundleProductItemList")


    override fun fromJson(reader: JsonReader?): BundleProductDetailModel1? {
        var bundleProductImage: String? = null

        var bundleProductItemList:MutableList<BundleProductDetailModel>? = null

        reader!!.beginObject()

        while (reader.hasNext()){
            // Keys may come in any order. A repeated key overwrites the earlier value, and a
            // missing key leaves its field null.
            when(reader.selectName(options)){
                -1-> {
                    // Unknown keys give -1, and both name and value are skipped so the loop lands
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0-> bundleProductImage = nullableStringAdapter.fromJson(reader)
                1-> bundleProductItemList = nullableMutableListOfBundleProductDetailModelAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        return BundleProductDetailModel1(bundleProductImage = bundleProductImage,
                bundleProductItemList = bundleProductItemList)
    }

    override fun toJson(writer: JsonWriter?, value: BundleProductDetailModel1?) {
        // Only the model must be non-null; its two fields may be null and pass to the nullable
        // adapters as they are.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer!!.beginObject()
        writer.name("bundle_product_image")
        nullableStringAdapter.toJson(writer,value.bundleProductImage)
        writer.name("bundle_product_items")
        nullableMutableListOfBundleProductDetailModelAdapter.toJson(writer,value.bundleProductItemList)
        writer.endObject()

    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"BundleProductDetailModel1"})"
    }

}
