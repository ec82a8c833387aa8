/*
 * Holds the response, meta and data parts of a bundle-product reply, with the JSON keys mapped by
 * @Json, and lets the whole object pass through an Android Parcel. writeToParcel and
 * createFromParcel must agree on the same order: response, meta and then the bundle detail.
 */
package com.gardemex.app.model.bundleproduct

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.parcelizeCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class AllBundleProductDetailModel(

    @field:Json(name = "response") val response: ResponseModel?,
    @field:Json(name = "meta") val meta: Meta?,
    @field:Json(name = "data") val bundleDetailProduct: BundleProductDetailModel1?

) : Parcelable {
    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    override fun describeContents() = 0

    // Each value is preceded by a flag: 1 if present, 0 if null
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            response?.let {
                writeInt(1)
                response.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }
            meta?.let {
                writeInt(1)
                meta.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }
            bundleDetailProduct?.let {
                writeInt(1)
                bundleDetailProduct.writeToParcel(this, 0)
            } ?: run {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AllBundleProductDetailModel> {
        /**
         * The reads must follow the write order exactly, since each readInt takes one presence
         * flag and a nonzero flag means that object's data comes next. For example, a parcel
         * written as 0, 1, <meta>, 0 gives (null, meta, null).
         */
        override fun createFromParcel(parcel: Parcel) = AllBundleProductDetailModel(
            if (parcel.readInt() != 0) ResponseModel.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) Meta.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) parcelizeCreator<BundleProductDetailModel1>().createFromParcel(parcel) else null
        )


        /**
         * The array starts with every slot null, and Parcel fills it.
         */
        override fun newArray(size: Int): Array<AllBundleProductDetailModel?> = arrayOfNulls(size)
    }
}
