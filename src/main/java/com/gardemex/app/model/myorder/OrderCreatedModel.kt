/*
 * Holds the date block of an order and moves it through a Parcel. The writer and
 * OrderCreatedParcelCreator must keep one field order: date, then a presence flag with
 * timeZoneType, then timeZone.
 */
package com.gardemex.app.model.myorder

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class OrderCreatedModel(
    @Json(name = "date") val date:String?,
    @Json(name = "timezone_type") val timeZoneType:Int?,
    @Json(name = "timezone") val timeZone:String?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        // A null timeZoneType writes only 0, and a value such as 3 writes 1 then 3.
        timeZoneType?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)
        dest.writeString(timeZone)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OrderCreatedModel> = OrderCreatedParcelCreator()
    }

    class OrderCreatedParcelCreator:Parcelable.Creator<OrderCreatedModel>{
        /**
         * These reads run top to bottom and must mirror writeToParcel, since MyOrderModel's reader
         * calls this right after its own flag.
         */
        override fun createFromParcel(source: Parcel): OrderCreatedModel {
            return OrderCreatedModel(
                date = source.readString(),
                timeZoneType = if (source.readInt() != 0) source.readInt() else null,
                timeZone = source.readString()
            )
        }

        override fun newArray(size: Int): Array<OrderCreatedModel?> {
            return arrayOfNulls(size)
        }

    }
}
