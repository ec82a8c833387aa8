/*
 * Pairs a nullable list of child product ids with a nullable list of ProductVariationModel
 * entries, both read from JSON and carried together as a Parcelable.
 */
package com.gardemex.app.model.bundleproduct

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
@kotlinx.android.parcel.Parcelize
data class ProductVariationAttributeModel(
    @field:Json(name = "child_product_ids")
    val childProductList: MutableList<Int>?,

    @field:Json(name = "product_variation")
    val productVariationList: MutableList<ProductVariationModel>?

) : Parcelable{

}
