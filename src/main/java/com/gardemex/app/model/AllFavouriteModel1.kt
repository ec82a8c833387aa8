/*
 * Moshi-decoded favourites reply with var fields and a MutableList, so callers can change the list
 * in place.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllFavouriteModel1(

    @Json(name = "response")
    var response: ResponseModel?,

    @Json(name = "data")
    var favouriteData: MutableList<ProductModel>?

)
