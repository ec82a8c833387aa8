/*
 * Holds one product category as read from JSON, with every field nullable, and can pass itself
 * through an Android Parcel. writeToParcel and ParcelCreator.createFromParcel must handle the
 * fields in exactly the same order and encoding, because a Parcel carries no field names. The
 * companion's CREATOR exposes the creator where Android looks for it.
 */
package com.gardemex.app.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class ProductCategoryModel(
        @Json(name = "id") val id: Int?,
        @Json(name = "name_en") val nameEn: String?,
        @Json(name = "name_mm") val nameMm: String?,
        @Json(name = "page_title") val pageTitle: String?,
        @Json(name = "display_status") val displayStatus: String?,
        @Json(name = "sku_code")  val skuCode: String?,
        @Json(name = "slug") val slug: String?,
        @Json(name = "description") val description: String?,
        @Json(name = "meta_keywords") val metaKeywords: String?,
        @Json(name = "meta_desc") val metaDesc: String?,
        @Json(name = "status") val status: String?,
        @Json(name = "parent_id") val parentId: Int?,
        @Json(name = "sorting") val sorting: Int?,
        @Json(name = "created_at") val createdAt: String?,
        @Json(name = "updated_at") val updatedAt: String?,
        @Json(name = "deleted_at") val deletedAt: String?
) : Parcelable {

    /**
     * Zero means the flattened form holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        if (id != null) {
            // For id = 5 this writes the ints 1 then 5, while null writes only 0, so the record is
            // one int shorter.
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null and readString gives null back, so the nullable strings need no
        // presence flag.
        parcel.writeString(nameEn)
        parcel.writeString(nameMm)
        parcel.writeString(pageTitle)
        parcel.writeString(displayStatus)
        parcel.writeString(skuCode)
        parcel.writeString(slug)
        parcel.writeString(description)
        parcel.writeString(metaKeywords)
        parcel.writeString(metaDesc)
        parcel.writeString(status)
        // parentId and sorting use the same flag-then-value layout as id, at this position between
        // status and createdAt.
        if (parentId != null) {
            parcel.writeInt(1)
            parcel.writeInt(parentId)
        } else {
            parcel.writeInt(0)
        }
        if (sorting != null) {
            parcel.writeInt(1)
            parcel.writeInt(sorting)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(deletedAt)
    }

    class ParcelCreator : Parcelable.Creator<ProductCategoryModel> {
        override fun createFromParcel(parcel: Parcel): ProductCategoryModel {
            // Reads the flag first and the value only when the flag is nonzero, mirroring the
            // writer; reading one int too many or too few would shift every later field.
            val id = if (parcel.readInt() != 0) parcel.readInt() else null
            val nameEn = parcel.readString()
            val nameMm = parcel.readString()
            val pageTitle = parcel.readString()
            val displayStatus = parcel.readString()
            val skuCode = parcel.readString()
            val slug = parcel.readString()
            val description = parcel.readString()
            val metaKeywords = parcel.readString()
            val metaDesc = parcel.readString()
            val status = parcel.readString()
            // This uses the same flag check as id, and these two reads must stay in the order
            // parentId, then sorting.
            val parentId = if (parcel.readInt() != 0) parcel.readInt() else null
            val sorting = if (parcel.readInt() != 0) parcel.readInt() else null
            val createdAt = parcel.readString()
            val updatedAt = parcel.readString()
            val deletedAt = parcel.readString()

            return ProductCategoryModel(
                    id = id,
                    nameEn = nameEn,
                    nameMm = nameMm,
                    pageTitle = pageTitle,
                    displayStatus = displayStatus,
                    skuCode = skuCode,
                    slug = slug,
                    description = description,
                    metaKeywords = metaKeywords,
                    metaDesc = metaDesc,
                    status = status,
                    parentId = parentId,
                    sorting = sorting,
                    createdAt = createdAt,
                    updatedAt = updatedAt,
                    deletedAt = deletedAt
            )
        }

        /**
         * Android calls this when it needs an array of this type, and every entry starts as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<ProductCategoryModel?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductCategoryModel> = ParcelCreator()
    }
}
