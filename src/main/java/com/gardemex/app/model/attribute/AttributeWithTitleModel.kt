/*
 * Pairs an attribute title with its list of AttributeValuesModel entries for JSON and Parcel
 * transport. The parcel layout is the title string, then a presence flag, then, when the list is
 * present, its size and each element written by AttributeValuesModel.writeToParcel.
 * createFromParcel reads the same sequence back.
 */
package com.gardemex.app.model.attribute

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttributeWithTitleModel(
    @Json(name = "attribute_title")
    val attributeTitle: String?,
    @Json(name = "attribute_values")
    val attributeValueList: List<AttributeValuesModel>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(attributeTitle)
        // A null list writes only 0, while an empty list writes 1 then 0, so the two cases stay
        // distinct after unparceling.
        attributeValueList?.let {
            writeInt(1)
            writeInt(it.size)
            // Each element is written inline through its own writeToParcel, not through
            // writeParcelable, so no class name is stored and reading must call
            // AttributeValuesModel.CREATOR directly.
            it.forEach { model ->
                model.writeToParcel(this, 0)
            }
        } ?: writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AttributeWithTitleModel> {
        override fun createFromParcel(parcel: Parcel): AttributeWithTitleModel = with(parcel) {
            AttributeWithTitleModel(
                readString(),
                if (readInt() != 0) {
                    // Reads exactly size elements: a size of 2 runs the loop twice, and a size of
                    // 0 skips it, giving an empty list.
                    var size = readInt()
                    val list = ArrayList<AttributeValuesModel>(size)
                    while (size != 0) {
                        list.add(AttributeValuesModel.CREATOR.createFromParcel(parcel))
                        size--
                    }
                    list
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<AttributeWithTitleModel?> = arrayOfNulls(size)
    }
}
