/*
 * Describes a gift card decoded from JSON, where keys such as "_id", "icon" and "plans" map to
 * properties with different names; @Parcelize generates the Parcelable implementation so instances
 * can travel in a Bundle or Intent.
 */
package com.gardemex.app.model.agent

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class GiftCardModel(
    @field:Json(name = "_id") val id:String?,
    @field:Json(name = "name") val name:String?,
    @field:Json(name = "desc") val desc:String?,
    @field:Json(name = "status") val status:Boolean?,
    @field:Json(name = "icon") val image:String?,
    @field:Json(name = "type") val type:String?,
    @field:Json(name = "opt") val opt:String?,
    @field:Json(name = "plans") val giftPlanList:List<GiftCardPlanModel>?,
    @field:Json(name = "prefix_code") val prefixCode:List<String>?
):Parcelable
