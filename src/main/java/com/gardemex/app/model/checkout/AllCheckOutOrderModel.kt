/*
 * Holds one checkout entry wrapping an optional CheckOutOrderModel that can be parsed from JSON
 * and sent through an Android Parcel. writeToParcel and CREATOR share one layout: an int flag, 1
 * when an order follows and 0 when it is null, then the order's own parcel data.
 */
package com.gardemex.app.model.checkout

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
data class AllCheckOutOrderModel(
    @field:Json(name = "order")
    val order: CheckOutOrderModel?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag has to come before the order data, because createFromParcel reads it first to
        // decide whether to call CheckOutOrderModel.CREATOR.
        order.apply {
            if (this != null) {
                dest!!.writeInt(1)
                this.writeToParcel(dest, 0)
            } else {
                dest!!.writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AllCheckOutOrderModel> {
            override fun createFromParcel(source: Parcel): AllCheckOutOrderModel {
                return with(source) {
                    AllCheckOutOrderModel(
                        order = if (readInt() != 0) {
                            CheckOutOrderModel.CREATOR.createFromParcel(source)
                        } else {
                            null
                        }
                    )
                }
            }

            override fun newArray(size: Int): Array<AllCheckOutOrderModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
