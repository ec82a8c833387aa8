/*
 * Describes one campaign collection section, with its identity, layout and styling strings and up
 * to four nested content lists. Each property is read from the snake_case key given in its @Json
 * name. The computed aliases below read the same properties under a second set of names.
 */
package com.gardemex.app.model.campaign

import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.shop.ShopPageProductModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The lists are mutable and held by reference, so changing their contents changes this model's
 * equals and hashCode.
 */
@JsonClass(generateAdapter = true)
data class CampaignGridListModel(
        @Json(name = "id")
        val id: Int?,
        @Json(name = "name")
        val name: String?,
        @Json(name = "type")
        val type: String?,
        @Json(name = "type_related_id")
        val typeRelatedId: String?,
        @Json(name = "image_type")
        val imageType: String?,
        @Json(name = "grid_layout")
        val gridLayout: String?,
        @Json(name = "mobile_grid_layout")
        val mobileGridLayout: String?,
        @Json(name = "bg_color")
        val bgColor: String?,
        @Json(name = "title_status")
        val titleStatus: String?,
        @Json(name = "link_button_status")
        val linkButtonStatus: String?,
        @Json(name = "link_button_text")
        val linkButtonText: String?,

        @Json(name = "collection_grids")
        val collectionGrids: MutableList<CampaignGridModel>?,
        @Json(name = "product_section")
        val productSection: MutableList<ShopPageProductModel>?,
        @Json(name = "collection_grid_lists")
        val collectionGridLists: MutableList<List<CampaignGridNewModel>>?,
        @Json(name = "product_slider_section")
        val productSliderSection: MutableList<ProductModel>?


) {
        // The names the grid adapters read.
        val titleVisibility get() = titleStatus
        /**
         * Each alias is a getter without a backing field. It always reflects its property and
         * stays outside the data class's equals, copy and toString.
         */
        val viewAllVisibility get() = linkButtonStatus
        val viewAllText get() = linkButtonText
        val backgroundColor get() = bgColor
        val gridItems get() = collectionGridLists
        val products get() = productSliderSection
}
