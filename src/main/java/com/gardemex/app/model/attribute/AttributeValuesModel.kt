/*
 * Holds one attribute value, with its id, name and two image URLs, so it can be read from JSON
 * through Moshi and passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must use the same field order: a presence flag and the id, then the three
 * strings.
 */
package com.gardemex.app.model.attribute

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttributeValuesModel(
    @Json(name = "value_id")
    val valueId: Int?,
    @Json(name = "value_name")
    val valueName: String?,
    @Json(name = "child_img_small_url")
    val childImgSmallUrl: String?,
    @Json(name = "child_img_large_url")
    val childImgLargeUrl: String?
) : Parcelable {

    /**
     * The nullable id is written as a flag followed by the value, or as a lone 0, so a null id
     * survives the round trip; id 7 becomes 1, 7.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        valueId?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        writeString(valueName)
        writeString(childImgSmallUrl)
        writeString(childImgLargeUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AttributeValuesModel> {
        override fun createFromParcel(parcel: Parcel): AttributeValuesModel = with(parcel) {
            // Kotlin evaluates arguments left to right, so the flag, the id and the three strings
            // are read in the order writeToParcel wrote them.
            AttributeValuesModel(if (readInt() != 0) readInt() else null, readString(), readString(), readString())
        }

        override fun newArray(size: Int): Array<AttributeValuesModel?> = arrayOfNulls(size)
    }
}
