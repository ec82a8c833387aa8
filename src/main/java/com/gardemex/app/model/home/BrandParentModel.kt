/*
 * Wraps the required JSON array "brands" as a list of Brand.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BrandParentModel(
        @Json(name = "brands")
        val brandList: List<Brand>
)
