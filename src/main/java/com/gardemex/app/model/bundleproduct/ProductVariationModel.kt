/*
 * Holds one product variation, read from JSON through the field names in its annotations and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * share one fixed layout: a flag and an int for childProductId, a flag and an int for valueId,
 * then valueName and valueUrl as strings.
 */
package com.gardemex.app.model.bundleproduct

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model class for a single product variation
 */
@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class ProductVariationModel(
  @field:Json(name = "child_product_id")
  val childProductId: Int?,

  @field:Json(name = "value_id")
  val valueId: Int?,

  @field:Json(name = "value_name")
  val valueName: String?,

  @field:Json(name = "value_url")
  val valueUrl: String?
) : Parcelable {
  override fun describeContents(): Int = 0

  /**
   * The write order is the layout that createFromParcel reads back. For childProductId=5 and
   * valueId=null, the ints written are 1, 5 and 0, followed by the two strings.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Each nullable Int is written as a presence flag followed by its value
    if (childProductId != null) {
      dest.writeInt(1)
      dest.writeInt(childProductId)
    } else {
      dest.writeInt(0)
    }
    if (valueId != null) {
      dest.writeInt(1)
      dest.writeInt(valueId)
    } else {
      dest.writeInt(0)
    }
    dest.writeString(valueName)
    dest.writeString(valueUrl)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ProductVariationModel> =
      object : Parcelable.Creator<ProductVariationModel> {
        override fun createFromParcel(parcel: Parcel): ProductVariationModel {
          // Any nonzero flag counts as present. Each read must follow the write order, or every
          // later field shifts.
          val childProductIdAvailable = parcel.readInt()
          val childProductId: Int? =
            if (childProductIdAvailable != 0) parcel.readInt() else null
          val valueIdAvailable = parcel.readInt()
          val valueId: Int? =
            if (valueIdAvailable != 0) parcel.readInt() else null
          val valueName: String? = parcel.readString()
          val valueUrl: String? = parcel.readString()
          return ProductVariationModel(childProductId, valueId, valueName, valueUrl)
        }

        override fun newArray(size: Int): Array<ProductVariationModel?> {
          // The array has the requested size, with every slot null, for the framework to fill.
          return arrayOfNulls(size)
        }

      }
  }
}
