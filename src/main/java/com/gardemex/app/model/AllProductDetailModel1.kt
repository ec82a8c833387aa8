/*
 * Carries a product-detail reply decoded by Moshi from the response, meta and data keys, and makes
 * it Parcelable by hand. writeToParcel and CREATOR must stay in step: each nullable field is
 * written as a 1/0 presence flag, then its own parcel data only when the flag is 1, and is read
 * back in the same order.
 */
package com.gardemex.app.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class AllProductDetailModel1(

    @Json(name = "response")
    val response: ResponseModel?,

    @Json(name = "meta")
    val metaData: Meta?,

    @Json(name = "data")
    val productData: ProductModel?

):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is response, meta, then product, and createFromParcel must read them in that
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (response != null) 1 else 0)
        if (response != null) {
            response.writeToParcel(dest, 0)
        }
        dest.writeInt(if (metaData != null) 1 else 0)
        if (metaData != null) {
            metaData.writeToParcel(dest, 0)
        }
        dest.writeInt(if (productData != null) 1 else 0)
        if (productData != null) {
            productData.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AllProductDetailModel1> = object : Parcelable.Creator<AllProductDetailModel1> {
            // Reads each flag first, and a nonzero flag lets that field's CREATOR consume its
            // bytes. With no response, the first int is 0, so reading moves straight to the meta
            // flag.
            override fun createFromParcel(`in`: Parcel): AllProductDetailModel1? {
                val response =
                    if (`in`.readInt() != 0) ResponseModel.CREATOR.createFromParcel(`in`) else null
                val metaData =
                    if (`in`.readInt() != 0) Meta.CREATOR.createFromParcel(`in`) else null
                val productData=
                    if (`in`.readInt() != 0) ProductModel.CREATOR.createFromParcel(`in`) else null
                return AllProductDetailModel1(response, metaData,productData)
            }

            override fun newArray(size: Int): Array<AllProductDetailModel1?> {
                return arrayOfNulls(size)
            }
        }
    }


}
