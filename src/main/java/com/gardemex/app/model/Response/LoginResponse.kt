/*
 * Wraps a login reply's response, meta and data parts, each nullable, and makes it Parcelable so
 * it can be passed between Android components. writeToParcel writes the parts in a fixed order,
 * and CREATOR reads them back in that same order, so the two must change together. Each part uses
 * its own type's parcel code for its contents.
 */
package com.gardemex.app.model.Response

import android.os.Parcel
import android.os.Parcelable
import com.gardemex.app.model.LoginDataModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
  @Json(name = "response")
  val response: ResponseModel?,
  @Json(name = "meta")
  val meta: Meta?,
  @Json(name = "data")
  val data: LoginDataModel?
) : Parcelable {

  // Each nullable part is preceded by a presence flag (1 = present, 0 = null)
  override fun writeToParcel(parcel: Parcel, flags: Int) {
			  val response = this.response
			  if (response != null) {
					  parcel.writeInt(1)
					  response.writeToParcel(parcel, 0)
			  } else {
					  parcel.writeInt(0)
			  }
			  val meta = this.meta
			  if (meta != null) {
					  parcel.writeInt(1)
					  meta.writeToParcel(parcel, 0)
			  } else {
					  parcel.writeInt(0)
			  }
			  val data = this.data
			  if (data != null) {
					  parcel.writeInt(1)
					  data.writeToParcel(parcel, 0)
			  } else {
					  parcel.writeInt(0)
			  }
  }

  override fun describeContents(): Int {
			  // Zero tells Android that the parcel carries no special objects such as file
			  // descriptors.
			  return 0
  }

  companion object {
			  @JvmField
			  val CREATOR = object : Parcelable.Creator<LoginResponse> {
					  // Each readInt consumes the flag written before a part, and a 0 skips that
					  // part's read, so a null meta leaves the parcel positioned at the flag for
					  // data.
					  override fun createFromParcel(parcel: Parcel): LoginResponse {
								  return LoginResponse(
										  if (parcel.readInt() != 0) ResponseModel.CREATOR.createFromParcel(parcel) as ResponseModel else null,
										  if (parcel.readInt() != 0) Meta.CREATOR.createFromParcel(parcel) as Meta else null,
										  if (parcel.readInt() != 0) LoginDataModel.CREATOR.createFromParcel(parcel) as LoginDataModel else null)
					  }

					  override fun newArray(size: Int): Array<LoginResponse?> {
								  return arrayOfNulls(size)
					  }
			  }
  }
}
