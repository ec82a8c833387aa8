/*
 * Holds nested groups of ChildAndAttributeModel entries, plus an optional list of titled
 * attributes. childProductIds is declared non-null, so the parcel writes it with no presence flag:
 * an outer count, then for each group its count and its entries. productVariation follows with the
 * usual flag, count and elements. createFromParcel mirrors this layout and delegates each element
 * to its type's CREATOR.
 */
package com.gardemex.app.model.attribute

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChildProductIdModel(
    @Json(name = "child_product_ids")
    val childProductIds: List<List<ChildAndAttributeModel>>,
    @Json(name = "product_variation")
    val productVariation: List<AttributeWithTitleModel>?
) : Parcelable {

    /**
     * [[a, b], []] is written as 2, then 2, a, b, then 0; an empty outer list writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(childProductIds.size)
        childProductIds.forEach { modelList ->
            writeInt(modelList.size)
            modelList.forEach { model ->
                model.writeToParcel(this, 0)
            }
        }
        productVariation?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { model ->
                model.writeToParcel(this, 0)
            }
        } ?: writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChildProductIdModel> {
        override fun createFromParcel(parcel: Parcel): ChildProductIdModel = with(parcel) {
            ChildProductIdModel(
                run {
                    // There is no leading flag here, unlike the nullable lists, because
                    // writeToParcel always writes the outer count.
                    var totalSize = readInt()
                    val list = ArrayList<List<ChildAndAttributeModel>>(totalSize)
                    while (totalSize != 0) {
                        // Each group has its own count, so groups of different lengths, including
                        // empty ones, read back exactly.
                        var innerSize = readInt()
                        val innerList = ArrayList<ChildAndAttributeModel>(innerSize)
                        while (innerSize != 0) {
                            innerList.add(ChildAndAttributeModel.CREATOR.createFromParcel(parcel))
                            innerSize--
                        }
                        list.add(innerList)
                        totalSize--
                    }
                    list
                },
                if (readInt() != 0) {
                    var size = readInt()
                    val list = ArrayList<AttributeWithTitleModel>(size)
                    while (size != 0) {
                        list.add(AttributeWithTitleModel.CREATOR.createFromParcel(parcel))
                        size--
                    }
                    list
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<ChildProductIdModel?> = arrayOfNulls(size)
    }
}
