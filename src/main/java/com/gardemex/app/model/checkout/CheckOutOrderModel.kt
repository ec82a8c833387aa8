/*
 * Holds one checkout order's fields, which Moshi reads from and writes to JSON under snake_case
 * keys, and lets the order travel through an Android Parcel. writeToParcel writes the twelve
 * fields in a fixed order, and ParcelCreator reads them back in that same order, so the two must
 * always change together. Every field is nullable, so a missing key or a null value gives null
 * rather than an error.
 */
package com.gardemex.app.model.checkout

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class CheckOutOrderModel(
    @field:Json(name = "order_no")
    val orderNo: String?,
    @field:Json(name = "total_amount")
    val totalAmount: Int?,
    @field:Json(name = "customer_id")
    val customerId: Int?,
    @field:Json(name = "user_id")
    val userId: Int?,
    @field:Json(name = "channel")
    val channel: String?,
    @field:Json(name = "payment_method")
    val paymentMethod: String?,
    @field:Json(name = "status")
    val status: String?,
    @field:Json(name = "order_note_id")
    val orderNoteId: Int?,
    @field:Json(name = "coupon_id")
    val couponId: Int?,
    @field:Json(name = "coupon_amount")
    val couponAmount: String?,
    @field:Json(name = "id")
    val id: String?,
    @field:Json(name = "message")
    val message: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckOutOrderModel> = ParcelCreator()
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable ints are written as a presence flag (1 or 0) followed by the value when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings are written directly because writeString accepts null and readString gives it
        // back.
        parcel.writeString(orderNo)
        if (totalAmount != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalAmount)
        } else {
            parcel.writeInt(0)
        }
        if (customerId != null) {
            parcel.writeInt(1)
            parcel.writeInt(customerId)
        } else {
            parcel.writeInt(0)
        }
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeInt(userId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(channel)
        parcel.writeString(paymentMethod)
        parcel.writeString(status)
        if (orderNoteId != null) {
            parcel.writeInt(1)
            parcel.writeInt(orderNoteId)
        } else {
            parcel.writeInt(0)
        }
        if (couponId != null) {
            parcel.writeInt(1)
            parcel.writeInt(couponId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(couponAmount)
        parcel.writeString(id)
        parcel.writeString(message)
    }

    class ParcelCreator : Parcelable.Creator<CheckOutOrderModel> {
        override fun createFromParcel(parcel: Parcel): CheckOutOrderModel {
            // Arguments are read in exactly the order writeToParcel wrote them. For each nullable
            // int, the first readInt is the presence flag, and the value is read only when the
            // flag is nonzero. For example, a totalAmount of 500 is read as 1 then 500, while a
            // null totalAmount is read as a single 0.
            return CheckOutOrderModel(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Parcel calls this to build typed arrays, and every slot stays null until it is filled.
         */
        override fun newArray(size: Int): Array<CheckOutOrderModel?> {
            return arrayOfNulls(size)
        }
    }
}
