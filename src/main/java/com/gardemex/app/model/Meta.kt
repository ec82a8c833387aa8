/*
 * Paging metadata from a list response: item count, total, a message and a next-page flag. It is
 * read from JSON through MetaJsonAdapter and can be passed between Android components as a
 * Parcelable. The parcel format is written by hand, so writeToParcel and MetaParcelCreator must
 * stay in step field by field.
 */
package com.gardemex.app.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class Meta(
    @Json(name = "count")
    val count: Int?,
    @Json(name = "total")
    val total: Int?,
    @Json(name = "message")
    val message: String?,
    @Json(name = "has_next_page")
    val hasNextPage: Boolean?
) : Parcelable {
    // The wallet screens read lastPage true as "a next page follows" (they show the loading footer).
    val lastPage get() = hasNextPage
    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents() = 0
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Meta(count=")
        sb.append(count)
        sb.append(", total=")
        sb.append(total)
        sb.append(", message=")
        sb.append(message)
        sb.append(", has_next_page=")
        sb.append(hasNextPage)
        sb.append(")")
        return sb.toString()
    }

    /**
     * Each nullable number is written as a presence flag and then its value. For example, count=3,
     * total=null, message="ok" and hasNextPage=false write the ints 1,3 then 0, then the string
     * "ok", then the ints 1,0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }
        if (total != null) {
            parcel.writeInt(1)
            parcel.writeInt(total)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(message)
        if (hasNextPage != null) {
            parcel.writeInt(1)
            val bool = hasNextPage
            // A Parcel has no nullable Boolean, so the value is stored as the int 1 or 0 after its
            // presence flag.
            parcel.writeInt(if (bool) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Meta> = MetaParcelCreator()
    }

    class MetaParcelCreator : Parcelable.Creator<Meta> {
        /**
         * The reads follow writeToParcel's order exactly, and any nonzero flag counts as present.
         * Reading a flag for a field that has no value still consumes exactly one int.
         */
        override fun createFromParcel(parcel: Parcel): Meta {
            return Meta(
                when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                },
                when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                },
                parcel.readString(),
                when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt() != 0
                }
            )
        }

        /**
         * Each slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<Meta?> {
            return arrayOfNulls(size)
        }
    }
}
