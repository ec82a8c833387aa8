/*
 * Holds login data: a nullable profile and two nullable token strings. Moshi reads it from JSON,
 * and Android can pass it through a Parcel. writeToParcel and ParcelCreator must keep the same
 * field order: a presence flag and the profile, then atkn, then web_token.
 */
package com.gardemex.app.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginDataModel(
    @field:Json(name = "profile") val profile: ProfileModel?,
    @field:Json(name = "atkn") val atkn: String?,
    @field:Json(name = "web_token") val web_token: String?
) : Parcelable {
    val accessToken get() = atkn
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int flag tells the reader whether a profile follows: 1 means present and 0 means
        // null. createFromParcel treats any nonzero value as present.
        if (profile != null) {
            parcel.writeInt(1)
            profile.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(atkn)
        parcel.writeString(web_token)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginDataModel> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<LoginDataModel> {
        override fun createFromParcel(parcel: Parcel): LoginDataModel {
            return LoginDataModel(
                if (parcel.readInt() != 0) {
                    ProfileModel.CREATOR.createFromParcel(parcel) as ProfileModel
                } else {
                    null
                },
                parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LoginDataModel?> {
            return arrayOfNulls(size)
        }

    }
}
