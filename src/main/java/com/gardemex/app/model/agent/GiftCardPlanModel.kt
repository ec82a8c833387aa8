/*
 * Holds one gift card plan read from JSON by its Moshi adapter, and lets it pass between Android
 * components as a Parcelable. Prices and percentage stay as strings, status is a three-state
 * Boolean, and isClicked is the only mutable field; it defaults to false when JSON omits it.
 * writeToParcel and GiftCardPlanCreator must handle the fields in the same order, since a Parcel
 * carries no names.
 */
package com.gardemex.app.model.agent

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftCardPlanModel (
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "status") val status: Boolean?,
        @Json(name = "show_price") val showPrice: String?,
        @Json(name = "percentage") val percentage: String?,
        @Json(name = "deduct_price") val deductPrice: String?,
        @Json(name = "desc") val desc: String?,
        @Json(name = "gift_card_code") val giftCardCode: String?,

        @Json(name = "is_clicked") var isClicked: Boolean = false
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)

        // Nullable status is written as a presence flag and then, only when present, its value:
        // false writes 1 then 0, while null writes only 0.
        dest.writeInt((if (status != null) 1 else 0))
        status?.let { dest.writeInt((if (it) 1 else 0)) }

        dest.writeString(showPrice)
        dest.writeString(percentage)
        dest.writeString(deductPrice)
        dest.writeString(desc)
        dest.writeString(giftCardCode)
        dest.writeInt((if (isClicked) 1 else 0))
    }

    companion object {
        /**
         * CREATOR is exposed as a static Java field so Android can find it when it rebuilds the
         * object from a Parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<GiftCardPlanModel> = GiftCardPlanCreator()
    }

    class GiftCardPlanCreator : Parcelable.Creator<GiftCardPlanModel> {
        override fun createFromParcel(source: Parcel): GiftCardPlanModel {

            // Reads in writeToParcel's order; the inner readInt for status runs only when the
            // presence flag is non-zero, so the following strings stay aligned.
            return GiftCardPlanModel(source.readString(), source.readString(),
                    if (source.readInt() != 0) (
                            source.readInt() != 0) else null, source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString(), source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GiftCardPlanModel?> {
            return arrayOfNulls(size)
        }
    }
}
