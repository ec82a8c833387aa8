/*
 * Holds one cart-products response: a ResponseModel, an optional Meta and the product list taken
 * from the JSON key "data", and it can be written to a Parcel.
 */
package com.gardemex.app.model.cart

import android.os.Parcelable
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class AllCartProductModel(
    @Json(name="response") val response: ResponseModel,
    @Json(name="meta") val meta: Meta?,
    @Json(name="data") val cartProductList: MutableList<CartProductModel>
): Parcelable
