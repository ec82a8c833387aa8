/*
 * Holds a bundle's image string and its nullable list of item details, mapped from two JSON keys,
 * and can be passed between Android components as a Parcelable.
 */
package com.gardemex.app.model.bundleproduct

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
@kotlinx.android.parcel.Parcelize
data class BundleProductDetailModel1(

    @field:Json(name = "bundle_product_image") val bundleProductImage:String?,
    @field:Json(name = "bundle_product_items") val bundleProductItemList:MutableList<BundleProductDetailModel>?
):Parcelable
