/*
 * Carries the code, status and message of a server response; Moshi builds it from JSON, and it can
 * pass between Android components as a Parcelable. Its parcel layout is a flag int, then the code
 * only when the flag is 1, then status and message. The creator must read them back in that same
 * order.
 */
package com.gardemex.app.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class ResponseModel(
    @Json(name = "code")
    var code: Int?,
    @Json(name = "status")
    val status: String?,
    @Json(name = "message")
    val message: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading flag marks whether a code follows
        val code = this.code
        if (code != null) {
            dest.writeInt(1)
            dest.writeInt(code)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(status)
        dest.writeString(message)
    }

    class ResponseModelCreator : Parcelable.Creator<ResponseModel> {
        override fun createFromParcel(source: Parcel): ResponseModel {
            // Kotlin evaluates arguments left to right, which keeps the reads in the same order as
            // the writes.
            return ResponseModel(
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<ResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseModel> = ResponseModelCreator()
    }
}
