/*
 * Links one child product id to the list of attribute value ids that describe it. The parcel
 * layout is a flag and the id, then a flag, a count and each int of the list.
 */
package com.gardemex.app.model.attribute

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChildAndAttributeModel(
    @Json(name = "child_product_id")
    val childProductId: Int?,
    @Json(name = "attribute_values")
    val attributeValueList: List<Int>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        childProductId?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        // The list [3, 9] writes 1, 2, 3, 9; a null list writes 0; an empty list writes 1, 0.
        attributeValueList?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { model ->
                writeInt(model)
            }
        } ?: writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChildAndAttributeModel> {
        override fun createFromParcel(parcel: Parcel): ChildAndAttributeModel = with(parcel) {
            ChildAndAttributeModel(
                if (readInt() != 0) readInt() else null,
                if (readInt() != 0) {
                    var size = readInt()
                    val list = ArrayList<Int>(size)
                    // The loop counts size down to zero, reading one int per pass, so the list
                    // gets exactly as many entries as were written.
                    while (size != 0) {
                        list.add(readInt())
                        size--
                    }
                    list
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<ChildAndAttributeModel?> = arrayOfNulls(size)
    }
}
