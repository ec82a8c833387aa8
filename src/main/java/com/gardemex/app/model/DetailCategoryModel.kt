/*
 * Holds a category's id, English name and slug, filled from JSON through Moshi and passed between
 * Android components as a Parcelable. writeToParcel and the nested creator must agree on field
 * order: an int presence flag with an optional id, then the name, then the slug.
 */
package com.gardemex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailCategoryModel(
    @field:Json(name = "id") val id: Int?,
    @field:Json(name = "name_en") val nameEn: String?,
    @field:Json(name = "slug") val slug: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // A presence flag precedes the id; a missing id is written as the flag alone
            if (id != null) {
                writeInt(1)
                writeInt(id)
            } else {
                writeInt(0)
            }
            writeString(nameEn)
            writeString(slug)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()

    }

    class ParcelCreator : Parcelable.Creator<DetailCategoryModel> {
        override fun createFromParcel(parcel: Parcel): DetailCategoryModel {
            // The flag is read first, so a parcel written with id 7 holds 1 then 7 and yields id
            // 7, while a leading 0 yields a null id and the next read is already the name.
            return DetailCategoryModel(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DetailCategoryModel?> {
            return arrayOfNulls(size)
        }

    }
}
