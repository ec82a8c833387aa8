/*
 * Carries the signed-in customer record that Moshi reads from JSON, derives a set of alias
 * properties from it when built, and moves between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel are a matched pair: the writer emits the 38
 * constructor values in declaration order and the reader takes them back in that same order
 * straight into the constructor, so adding, removing or moving a field means changing the
 * constructor, the writer and the reader together.
 */
package com.gardemex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The signed-in customer's profile. Every field is nullable, as ProfileModelJsonAdapter reads it.
 */
@JsonClass(generateAdapter = true)
data class ProfileModel(
    @Json(name = "id") val id: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "member_no") val memberNo: String?,
    @Json(name = "IMEI") val imei: String?,
    @Json(name = "active") val active: Int?,
    @Json(name = "gender") val gender: String?,
    @Json(name = "birthday") val birthday: String?,
    @Json(name = "mark") val mark: Int?,
    @Json(name = "fb_access_token") val fbAccessToken: String?,
    @Json(name = "fb_id") val fbId: String?,
    @Json(name = "device_id") val deviceId: String?,
    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "deleted_at") val deletedAt: String?,
    @Json(name = "country_prefix") val countryPrefix: String?,
    @Json(name = "phone_no_1") val phoneNo1: String?,
    @Json(name = "phone_no_2") val phoneNo2: String?,
    @Json(name = "phone_no_3") val phoneNo3: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "banned") val banned: Int?,
    @Json(name = "viber_no") val viberNo: String?,
    @Json(name = "fb_account") val fbAccount: String?,
    @Json(name = "c_amount_date") val cAmountDate: String?,
    @Json(name = "customer_type") val customerType: String?,
    @Json(name = "phone_no") val phoneNo: Int?,
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "image_name") val imageName: String?,
    @Json(name = "last_login") val lastLogin: String?,
    @Json(name = "self_referral_code") val selfReferralCode: String?,
    @Json(name = "parent_referral_id") val parentReferralId: Int?,
    @Json(name = "referral_expired_at") val referralExpiredAt: String?,
    @Json(name = "nrc_prefix") val nrcPrefix: String?,
    @Json(name = "nrc_code") val nrcCode: String?,
    @Json(name = "nrc_type") val nrcType: String?,
    @Json(name = "nrc_number") val nrcNumber: String?,
    @Json(name = "color_code") val colorCode: String?,
    @Json(name = "customer_type_name") val customerTypeName: String?,
    @Json(name = "topup_password_status") val topUpPasswordStatus: Boolean?
) : Parcelable {
    // The names the login and profile screens read (stored, so they smart-cast like the fields).
    val userId = id
    // Each alias is set once from the constructor values, so copy() and createFromParcel produce
    // fresh aliases from the new fields; being body properties, they play no part in equals,
    // hashCode, toString or the parameters of copy.
    val username = name
    // phoneNum, phoneNumber and phone all copy the String phoneNo1, not the Int phoneNo read from
    // phone_no.
    val phoneNum = phoneNo1
    val phoneNumber = phoneNo1
    val phone = phoneNo1
    val referralCode = selfReferralCode
    val userType = customerType
    val userTypeName = customerTypeName
    val userTypeColor = colorCode
    // The wallet/top-up password flag the screens keep as "has_password".
    val hasPassword = topUpPasswordStatus
    // Returning 0 declares that the parcel carries no file descriptors, which holds since every
    // field is an Int, String or Boolean.
    override fun describeContents(): Int = 0

    // writeValue tags each value with its type, null included, so readValue gives it back as is.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the constructor's parameter order that createFromParcel reads in:
        // a value written out of place lands in another field or, when the types differ, makes the
        // reader's cast throw.
        parcel.writeValue(id)
        parcel.writeValue(name)
        parcel.writeValue(memberNo)
        parcel.writeValue(imei)
        parcel.writeValue(active)
        parcel.writeValue(gender)
        parcel.writeValue(birthday)
        parcel.writeValue(mark)
        parcel.writeValue(fbAccessToken)
        parcel.writeValue(fbId)
        parcel.writeValue(deviceId)
        parcel.writeValue(createdAt)
        parcel.writeValue(updatedAt)
        parcel.writeValue(deletedAt)
        parcel.writeValue(countryPrefix)
        parcel.writeValue(phoneNo1)
        parcel.writeValue(phoneNo2)
        parcel.writeValue(phoneNo3)
        parcel.writeValue(email)
        parcel.writeValue(banned)
        parcel.writeValue(viberNo)
        parcel.writeValue(fbAccount)
        parcel.writeValue(cAmountDate)
        parcel.writeValue(customerType)
        // phoneNo is the Int written twenty-fifth; the String phoneNo1 went sixteenth, so the two
        // phone fields cannot swap places without breaking the cast in the reader.
        parcel.writeValue(phoneNo)
        parcel.writeValue(imagePath)
        parcel.writeValue(imageName)
        parcel.writeValue(lastLogin)
        parcel.writeValue(selfReferralCode)
        parcel.writeValue(parentReferralId)
        parcel.writeValue(referralExpiredAt)
        parcel.writeValue(nrcPrefix)
        parcel.writeValue(nrcCode)
        parcel.writeValue(nrcType)
        parcel.writeValue(nrcNumber)
        parcel.writeValue(colorCode)
        parcel.writeValue(customerTypeName)
        // The only Boolean goes last, matching the final as Boolean? cast in createFromParcel.
        parcel.writeValue(topUpPasswordStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileModel> = object : Parcelable.Creator<ProfileModel> {
            // Reads in the order writeToParcel writes.
            override fun createFromParcel(parcel: Parcel): ProfileModel {
                // readValue takes a class loader for the types that need one; the Int, String and
                // Boolean values here are rebuilt from their type tags alone.
                val loader = ProfileModel::class.java.classLoader
                // Arguments are positional: the first readValue fills id as Int?, the second name
                // as String?, and so on, and a null written for a slot comes back as null in it.
                return ProfileModel(
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as String?,
                parcel.readValue(loader) as Boolean?
                )
            }

            // Gives the framework a typed array for several profiles; its slots start null and are
            // filled by createFromParcel.
            override fun newArray(size: Int): Array<ProfileModel?> = arrayOfNulls(size)
        }
    }
}
