/*
 * Holds a tag's id, English name and slug, mapped from JSON keys by the Moshi annotations. It
 * writes them into an Android Parcel and reads them back so a tag can pass between components, and
 * the read order must mirror the write order exactly.
 */
package com.gardemex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagModel(
    @field:Json(name = "id") val id: Int?,
    @field:Json(name = "name_en") val nameEn: String?,
    @field:Json(name = "slug") val slug: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // A presence flag precedes the nullable id; the id itself is only written when present
        if (id != null) {
            writeInt(1)
            writeInt(id)
        } else {
            writeInt(0)
        }
        writeString(nameEn)
        writeString(slug)
    }

    class ParcelCreator: Parcelable.Creator<TagModel> {
        /**
         * Reads back in write order: the flag, then the id only if the flag is nonzero, then
         * nameEn and slug. An id of 7 was written as 1 then 7, while a null id left only 0.
         */
        override fun createFromParcel(parcel: Parcel): TagModel = with(parcel) {
             TagModel(
                 id = if (readInt() != 0) {
                    readInt()
                } else {
                    null
                },
                 nameEn = readString(),
                 slug = readString()
             )
        }

        override fun newArray(size: Int): Array<TagModel?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TagModel> = ParcelCreator()
    }
}
