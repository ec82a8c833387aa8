/*
 * Maps a profile JSON object to ProfileModel and back with Moshi, pairing 38 snake_case keys with
 * camelCase properties. fromJson walks the object's keys once. It matches each key against the
 * options table and sends the value to one of three shared nullable adapters, chosen by the
 * value's type, then builds the model from whatever keys were seen. toJson writes the same keys in
 * the same order from the model's properties. The options table and the index cases in fromJson
 * must stay in step, because a key is known only by its position in that table.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProfileModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileModel>() {

  /**
   * Pre-encoded key table: selectName returns a key's position here, so each index below is tied
   * to this order. Names match exactly and case-sensitively, so "IMEI" is found but "imei" would
   * go to the unknown-key branch. Adding a key anywhere but the end shifts every later index in
   * fromJson.
   */
  private val options = JsonReader.Options.of("id",
      "name",
      "member_no",
      "IMEI",
      "active",
      "gender",
      "birthday",
      "mark",
      "fb_access_token",
      "fb_id",
      "device_id",
      "created_at",
      "updated_at",
      "deleted_at",
      "country_prefix",
      "phone_no_1",
      "phone_no_2",
      "phone_no_3",
      "email",
      "banned",
      "viber_no",
      "fb_account",
      "c_amount_date",
      "customer_type",
      "phone_no",
      "image_path",
      "image_name",
      "last_login",
      "self_referral_code",
      "parent_referral_id",
      "referral_expired_at",
      "nrc_prefix",
      "nrc_code",
      "nrc_type",
      "nrc_number",
      "color_code",
      "customer_type_name",
      "topup_password_status")

  /**
   * One adapter serves every Int? property, not only id; the third argument just labels the lookup
   * in Moshi error messages. Because it is the boxed Integer type, it maps JSON null to null and
   * reads numbers with nextInt. A quoted number such as "42" is accepted, while a value outside
   * Int range, such as 3000000000, throws.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")
  /**
   * Used only for topup_password_status. It accepts JSON true, false or null, so a numeric flag
   * such as 1 fails with a JsonDataException.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "topUpPasswordStatus")

  override fun toString(): String = "GeneratedJsonAdapter(ProfileModel)"

  override fun fromJson(reader: JsonReader): ProfileModel {
    // Every property starts null and stays null if its key is absent, so {} decodes to a
    // ProfileModel with all 38 properties null; no key is required.
    var id: Int? = null
    var name: String? = null
    var memberNo: String? = null
    var imei: String? = null
    var active: Int? = null
    var gender: String? = null
    var birthday: String? = null
    var mark: Int? = null
    var fbAccessToken: String? = null
    var fbId: String? = null
    var deviceId: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var deletedAt: String? = null
    var countryPrefix: String? = null
    var phoneNo1: String? = null
    var phoneNo2: String? = null
    var phoneNo3: String? = null
    var email: String? = null
    var banned: Int? = null
    var viberNo: String? = null
    var fbAccount: String? = null
    var cAmountDate: String? = null
    var customerType: String? = null
    var phoneNo: Int? = null
    var imagePath: String? = null
    var imageName: String? = null
    var lastLogin: String? = null
    var selfReferralCode: String? = null
    var parentReferralId: Int? = null
    var referralExpiredAt: String? = null
    var nrcPrefix: String? = null
    var nrcCode: String? = null
    var nrcType: String? = null
    var nrcNumber: String? = null
    var colorCode: String? = null
    var customerTypeName: String? = null
    var topUpPasswordStatus: Boolean? = null
    // Throws if the next token is not the start of an object, for example when the payload is a
    // JSON array or a string.
    reader.beginObject()
    while (reader.hasNext()) {
      // Each value is assigned, not merged, so if a key repeats, the last occurrence wins. Index
      // 24 (phone_no) reads an Int, while indices 15 to 17 (phone_no_1 to phone_no_3) read
      // strings.
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> memberNo = nullableStringAdapter.fromJson(reader)
        3 -> imei = nullableStringAdapter.fromJson(reader)
        4 -> active = nullableIntAdapter.fromJson(reader)
        5 -> gender = nullableStringAdapter.fromJson(reader)
        6 -> birthday = nullableStringAdapter.fromJson(reader)
        7 -> mark = nullableIntAdapter.fromJson(reader)
        8 -> fbAccessToken = nullableStringAdapter.fromJson(reader)
        9 -> fbId = nullableStringAdapter.fromJson(reader)
        10 -> deviceId = nullableStringAdapter.fromJson(reader)
        11 -> createdAt = nullableStringAdapter.fromJson(reader)
        12 -> updatedAt = nullableStringAdapter.fromJson(reader)
        13 -> deletedAt = nullableStringAdapter.fromJson(reader)
        14 -> countryPrefix = nullableStringAdapter.fromJson(reader)
        15 -> phoneNo1 = nullableStringAdapter.fromJson(reader)
        16 -> phoneNo2 = nullableStringAdapter.fromJson(reader)
        17 -> phoneNo3 = nullableStringAdapter.fromJson(reader)
        18 -> email = nullableStringAdapter.fromJson(reader)
        19 -> banned = nullableIntAdapter.fromJson(reader)
        20 -> viberNo = nullableStringAdapter.fromJson(reader)
        21 -> fbAccount = nullableStringAdapter.fromJson(reader)
        22 -> cAmountDate = nullableStringAdapter.fromJson(reader)
        23 -> customerType = nullableStringAdapter.fromJson(reader)
        24 -> phoneNo = nullableIntAdapter.fromJson(reader)
        25 -> imagePath = nullableStringAdapter.fromJson(reader)
        26 -> imageName = nullableStringAdapter.fromJson(reader)
        27 -> lastLogin = nullableStringAdapter.fromJson(reader)
        28 -> selfReferralCode = nullableStringAdapter.fromJson(reader)
        29 -> parentReferralId = nullableIntAdapter.fromJson(reader)
        30 -> referralExpiredAt = nullableStringAdapter.fromJson(reader)
        31 -> nrcPrefix = nullableStringAdapter.fromJson(reader)
        32 -> nrcCode = nullableStringAdapter.fromJson(reader)
        33 -> nrcType = nullableStringAdapter.fromJson(reader)
        34 -> nrcNumber = nullableStringAdapter.fromJson(reader)
        35 -> colorCode = nullableStringAdapter.fromJson(reader)
        36 -> customerTypeName = nullableStringAdapter.fromJson(reader)
        37 -> topUpPasswordStatus = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so both the name and its whole value,
          // nested objects included, must be consumed before the next hasNext.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader is left just after this object and ready for an
    // enclosing array or object adapter.
    reader.endObject()
    // Named arguments mean the order here need not follow the constructor; keys that were absent
    // pass null.
    return ProfileModel(
        id = id,
        name = name,
        memberNo = memberNo,
        imei = imei,
        active = active,
        gender = gender,
        birthday = birthday,
        mark = mark,
        fbAccessToken = fbAccessToken,
        fbId = fbId,
        deviceId = deviceId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        countryPrefix = countryPrefix,
        phoneNo1 = phoneNo1,
        phoneNo2 = phoneNo2,
        phoneNo3 = phoneNo3,
        email = email,
        banned = banned,
        viberNo = viberNo,
        fbAccount = fbAccount,
        cAmountDate = cAmountDate,
        customerType = customerType,
        phoneNo = phoneNo,
        imagePath = imagePath,
        imageName = imageName,
        lastLogin = lastLogin,
        selfReferralCode = selfReferralCode,
        parentReferralId = parentReferralId,
        referralExpiredAt = referralExpiredAt,
        nrcPrefix = nrcPrefix,
        nrcCode = nrcCode,
        nrcType = nrcType,
        nrcNumber = nrcNumber,
        colorCode = colorCode,
        customerTypeName = customerTypeName,
        topUpPasswordStatus = topUpPasswordStatus
    )
  }

  /**
   * Writes every property, even null ones. With the writer's default serializeNulls off, a null
   * property's name is dropped, so a model with only id = 5 comes out as {"id":5}.
   */
  override fun toJson(writer: JsonWriter, value: ProfileModel?) {
    // A null model cannot be written directly; callers who need that must use the nullSafe()
    // wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key written here is one of the options names, so reading this output back through
    // fromJson skips nothing and restores each property.
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("member_no")
    nullableStringAdapter.toJson(writer, value.memberNo)
    // Written in upper case to match the "IMEI" option key; a lower-case key here would not
    // round-trip.
    writer.name("IMEI")
    nullableStringAdapter.toJson(writer, value.imei)
    writer.name("active")
    nullableIntAdapter.toJson(writer, value.active)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value.gender)
    writer.name("birthday")
    nullableStringAdapter.toJson(writer, value.birthday)
    writer.name("mark")
    nullableIntAdapter.toJson(writer, value.mark)
    writer.name("fb_access_token")
    nullableStringAdapter.toJson(writer, value.fbAccessToken)
    writer.name("fb_id")
    nullableStringAdapter.toJson(writer, value.fbId)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value.deviceId)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("deleted_at")
    nullableStringAdapter.toJson(writer, value.deletedAt)
    writer.name("country_prefix")
    nullableStringAdapter.toJson(writer, value.countryPrefix)
    writer.name("phone_no_1")
    nullableStringAdapter.toJson(writer, value.phoneNo1)
    writer.name("phone_no_2")
    nullableStringAdapter.toJson(writer, value.phoneNo2)
    writer.name("phone_no_3")
    nullableStringAdapter.toJson(writer, value.phoneNo3)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("banned")
    nullableIntAdapter.toJson(writer, value.banned)
    writer.name("viber_no")
    nullableStringAdapter.toJson(writer, value.viberNo)
    writer.name("fb_account")
    nullableStringAdapter.toJson(writer, value.fbAccount)
    writer.name("c_amount_date")
    nullableStringAdapter.toJson(writer, value.cAmountDate)
    writer.name("customer_type")
    nullableStringAdapter.toJson(writer, value.customerType)
    // phone_no is written as a JSON number, unlike the string-valued phone_no_1 to phone_no_3
    // above.
    writer.name("phone_no")
    nullableIntAdapter.toJson(writer, value.phoneNo)
    writer.name("image_path")
    nullableStringAdapter.toJson(writer, value.imagePath)
    writer.name("image_name")
    nullableStringAdapter.toJson(writer, value.imageName)
    writer.name("last_login")
    nullableStringAdapter.toJson(writer, value.lastLogin)
    writer.name("self_referral_code")
    nullableStringAdapter.toJson(writer, value.selfReferralCode)
    writer.name("parent_referral_id")
    nullableIntAdapter.toJson(writer, value.parentReferralId)
    writer.name("referral_expired_at")
    nullableStringAdapter.toJson(writer, value.referralExpiredAt)
    writer.name("nrc_prefix")
    nullableStringAdapter.toJson(writer, value.nrcPrefix)
    writer.name("nrc_code")
    nullableStringAdapter.toJson(writer, value.nrcCode)
    writer.name("nrc_type")
    nullableStringAdapter.toJson(writer, value.nrcType)
    writer.name("nrc_number")
    nullableStringAdapter.toJson(writer, value.nrcNumber)
    writer.name("color_code")
    nullableStringAdapter.toJson(writer, value.colorCode)
    writer.name("customer_type_name")
    nullableStringAdapter.toJson(writer, value.customerTypeName)
    // The Kotlin property is topUpPasswordStatus, but the key has no second capital:
    // topup_password_status.
    writer.name("topup_password_status")
    nullableBooleanAdapter.toJson(writer, value.topUpPasswordStatus)
    writer.endObject()
  }
}
