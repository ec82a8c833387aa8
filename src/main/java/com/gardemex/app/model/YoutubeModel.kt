/*
 * Holds an optional youtube_id string, decoded from JSON and passable between Android components
 * as a Parcelable.
 */
package com.gardemex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YoutubeModel(
        @Json(name = "youtube_id") val youtubeId: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this single nullable string back, so the write order and the read
        // order must stay matched.
        parcel.writeString(youtubeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YoutubeModel> = YoutubeModelCreator()
    }

    class YoutubeModelCreator : Parcelable.Creator<YoutubeModel> {

        override fun createFromParcel(parcel: Parcel): YoutubeModel {
            return YoutubeModel(parcel.readString())
        }

        override fun newArray(size: Int): Array<YoutubeModel?> {
            return arrayOfNulls(size)
        }
    }
}
