/*
 * Holds one tier price entry that Moshi reads from JSON and that is passed between Android
 * components as a Parcelable. The Parcel constructor must read fields in the same order
 * writeToParcel writes them: id, productId, price, then qty.
 */
package com.gardemex.app.model.tierpricing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TierPriceModel(
    @Json(name = "id") val id: Int?,
    @Json(name = "product_id") val productId: Int?,
    @Json(name = "price") val price: String?,
    @Json(name = "qty") val qty: Int?
) : Parcelable {

    // Each nullable Int is stored as a presence flag followed by the value.
    constructor(parcel: Parcel) : this(
        id = if (parcel.readInt() != 0) parcel.readInt() else null,
        productId = if (parcel.readInt() != 0) parcel.readInt() else null,
        price = parcel.readString(),
        qty = if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // A set id is written as 1 then the value, and a null id as a single 0, so the reader
        // consumes two ints or one.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        if (productId != null) {
            parcel.writeInt(1)
            parcel.writeInt(productId)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null directly and readString returns it as null, so price needs no
        // presence flag.
        parcel.writeString(price)
        if (qty != null) {
            parcel.writeInt(1)
            parcel.writeInt(qty)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks for this object under the name CREATOR when it rebuilds a
     * TierPriceModel from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TierPriceModel> {
        override fun createFromParcel(parcel: Parcel): TierPriceModel {
            return TierPriceModel(parcel)
        }

        override fun newArray(size: Int): Array<TierPriceModel?> {
            return arrayOfNulls(size)
        }
    }
}
