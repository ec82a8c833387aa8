/*
 * Models one section from JSON decoded by a Moshi-generated adapter, which can also be passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must handle the same
 * fields in the same order, because a Parcel carries no field names.
 */
package com.gardemex.app.model.shop.newshop

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If the JSON has no isCollection key, the generated adapter uses the false default.
 */
@JsonClass(generateAdapter = true)
data class NewShopSectionModel (

        @Json(name = "id") val id: Int?,
        @Json(name = "name_en") val nameEn: String?,
        @Json(name = "name_mm") val nameMm: String?,
        @Json(name = "status") val status: String?,
        @Json(name = "isCollection") val isCollection: Boolean = false
) : Parcelable {
    val sectionId get() = id
    val collectionFlag get() = isCollection

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a presence flag before the nullable id. For example, id 7 writes 1 and then 7,
        // while a null id writes only 0.
        dest.writeInt(if (id != null) { 1 } else { 0 })
        id?.let { dest.writeInt(it) }
        dest.writeString(nameEn)
        dest.writeString(nameMm)
        dest.writeString(status)
        // Stores the Boolean as an int, and the reader treats any nonzero value as true.
        dest.writeInt(if (isCollection) { 1 } else { 0 })
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewShopSectionModel> = object : Parcelable.Creator<NewShopSectionModel> {
            override fun createFromParcel(source: Parcel): NewShopSectionModel {
                // Reads in the same order as writeToParcel. The second int is read only when the
                // flag is nonzero, so a null id uses up just one int and the strings stay aligned.
                val id = if (source.readInt() != 0) { source.readInt() } else { null }
                val nameEn = source.readString()
                val nameMm = source.readString()
                val status = source.readString()
                val isCollection = source.readInt() != 0
                return NewShopSectionModel(
                    id = id,
                    nameEn = nameEn,
                    nameMm = nameMm,
                    status = status,
                    isCollection = isCollection
                )
            }

            override fun newArray(size: Int): Array<NewShopSectionModel?> {
                return arrayOfNulls(size)
            }

        }
    }
}
