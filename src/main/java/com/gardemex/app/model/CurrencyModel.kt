/*
 * Holds a currency record with the fields id, product_id, type, value and currency. It is read
 * from JSON by Moshi and moved through Android Parcels by the hand-written parcel code below.
 */
package com.gardemex.app.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
data class CurrencyModel(
    @Json(name = "id") val id: Int,
    @Json(name = "product_id") val productId: Int,
    @Json(name = "type") val type: String,
    @Json(name = "value") val value: String,
    @Json(name = "currency") val currency: String
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order must match the secondary constructor's reads: two ints, then three strings.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeInt(productId)
    parcel.writeString(type)
    parcel.writeString(value)
    parcel.writeString(currency)
  }

  companion object CREATOR : Parcelable.Creator<CurrencyModel> {
    override fun createFromParcel(parcel: Parcel): CurrencyModel {
      return CurrencyModel(parcel)
    }

    override fun newArray(size: Int): Array<CurrencyModel?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * The !! turns a null string in the parcel into a NullPointerException, so only parcels laid out
   * by writeToParcel read back cleanly.
   */
  constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readString()!!,
      parcel.readString()!!, parcel.readString()!!)
}
