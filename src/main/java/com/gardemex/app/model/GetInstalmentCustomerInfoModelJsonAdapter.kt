/*
 * Converts between a JSON object and GetInstalmentCustomerInfoModel for Moshi. fromJson walks the
 * object key by key, routes each key by its index in options into one of nineteen locals, and
 * builds the model only after the object is closed. toJson writes the same nineteen keys back in
 * the order of options. Two delegate adapters, fetched once from the Moshi instance at
 * construction, do the value work: intAdapter for instalment_user_id and stringAdapter for every
 * other key. Nothing but these three fields is kept between calls.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes GetInstalmentCustomerInfoModel. Only instalment_user_id, an int, is required
 * and may not be null; the rest are strings that may be absent or null.
 */
class GetInstalmentCustomerInfoModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetInstalmentCustomerInfoModel>() {
  /**
   * The position of each key here is the index selectName returns, and the numbered branches in
   * fromJson depend on it: "dob" is third, so it arrives as 2. Inserting or reordering a key means
   * renumbering those branches to match.
   */
  val options: JsonReader.Options = JsonReader.Options.of("instalment_user_id", "user_name", "dob", "gender", "phone",
      "nrc_prefix", "nrc_code", "nrc_type", "nrc_number", "company_address", "current_position",
      "job_starting_date", "work_email", "company_name", "salary", "highest_education", "name",
      "ph_no", "home_address")

  /**
   * The third argument is the property name Moshi is resolving this adapter for. This adapter
   * serves only instalment_user_id.
   */
  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "instalment_user_id")

  /**
   * One String adapter is shared by all eighteen string keys, even though it is requested under
   * the name user_name.
   */
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "user_name")
  override fun toString(): String = "GeneratedJsonAdapter(GetInstalmentCustomerInfoModel)"

  /**
   * Keys may arrive in any order. If a key repeats, the last value wins. An explicit JSON null
   * for instalment_user_id fails at once through unexpectedNull; if it is absent, it fails only
   * after the object is closed, through missingProperty. Absent or null strings stay null.
   */
  override fun fromJson(reader: JsonReader): GetInstalmentCustomerInfoModel {
    reader.beginObject()
    // Every local starts null, so after the loop a null string means the key was absent or
    // explicitly null. A null instalmentUserId can only mean absent, because an explicit null has
    // already thrown.
    var instalmentUserId: Int? = null
    var userName: String? = null
    var dob: String? = null
    var gender: String? = null
    var phone: String? = null
    var nrcPrefix: String? = null
    var nrcCode: String? = null
    var nrcType: String? = null
    var nrcNumber: String? = null
    var companyAddress: String? = null
    var currentPosition: String? = null
    var jobStartingDate: String? = null
    var workEmail: String? = null
    var companyName: String? = null
    var salary: String? = null
    var highestEducation: String? = null
    var name: String? = null
    var phNo: String? = null
    var homeAddress: String? = null
    while (reader.hasNext()) {
      // selectName matches the next key against options and returns its index, or -1 when the key
      // is not listed.
      when (reader.selectName(this.options)) {
        -1 -> {
          // An unknown key needs both its name and its value skipped, or the next selectName would
          // land on the value. For example, with {"extra":[1,2],"dob":"x"} the whole array is
          // skipped and then dob is set to "x".
          reader.skipName()
          reader.skipValue()
        }
        0 -> instalmentUserId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instalment_user_id",
            "instalment_user_id", reader)
        // Because a later duplicate overwrites an earlier one, "dob":"x" followed by "dob":null
        // ends with dob null.
        1 -> userName = this.stringAdapter.fromJson(reader)
        2 -> dob = this.stringAdapter.fromJson(reader)
        3 -> gender = this.stringAdapter.fromJson(reader)
        4 -> phone = this.stringAdapter.fromJson(reader)
        5 -> nrcPrefix = this.stringAdapter.fromJson(reader)
        6 -> nrcCode = this.stringAdapter.fromJson(reader)
        7 -> nrcType = this.stringAdapter.fromJson(reader)
        8 -> nrcNumber = this.stringAdapter.fromJson(reader)
        9 -> companyAddress = this.stringAdapter.fromJson(reader)
        10 -> currentPosition = this.stringAdapter.fromJson(reader)
        11 -> jobStartingDate = this.stringAdapter.fromJson(reader)
        12 -> workEmail = this.stringAdapter.fromJson(reader)
        13 -> companyName = this.stringAdapter.fromJson(reader)
        14 -> salary = this.stringAdapter.fromJson(reader)
        15 -> highestEducation = this.stringAdapter.fromJson(reader)
        16 -> name = this.stringAdapter.fromJson(reader)
        17 -> phNo = this.stringAdapter.fromJson(reader)
        18 -> homeAddress = this.stringAdapter.fromJson(reader)
      }
    }
    // The closing brace is consumed before the required-field check on instalment_user_id.
    reader.endObject()
    // The arguments are named, so their order need not follow options. The elvis throw is
    // evaluated while the arguments are built, so a missing id fails before any model exists.
    return GetInstalmentCustomerInfoModel(
        instalmentUserId = instalmentUserId ?: throw Util.missingProperty("instalment_user_id",
            "instalment_user_id", reader),
        userName = userName,
        dob = dob,
        gender = gender,
        phone = phone,
        nrcPrefix = nrcPrefix,
        nrcCode = nrcCode,
        nrcType = nrcType,
        nrcNumber = nrcNumber,
        companyAddress = companyAddress,
        currentPosition = currentPosition,
        jobStartingDate = jobStartingDate,
        workEmail = workEmail,
        companyName = companyName,
        salary = salary,
        highestEducation = highestEducation,
        name = name,
        phNo = phNo,
        homeAddress = homeAddress
    )
  }

  /**
   * Writes one object whose keys follow the order of options. Whether a null string field shows up
   * as a key with null depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: GetInstalmentCustomerInfoModel?) {
    if (value == null) {
      // A null model is refused rather than written as JSON null. Wrapping the adapter with
      // nullSafe() handles null before this method is reached.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("instalment_user_id")
    this.intAdapter.toJson(writer, value.instalmentUserId)
    writer.name("user_name")
    this.stringAdapter.toJson(writer, value.userName)
    writer.name("dob")
    this.stringAdapter.toJson(writer, value.dob)
    writer.name("gender")
    this.stringAdapter.toJson(writer, value.gender)
    writer.name("phone")
    this.stringAdapter.toJson(writer, value.phone)
    writer.name("nrc_prefix")
    this.stringAdapter.toJson(writer, value.nrcPrefix)
    writer.name("nrc_code")
    this.stringAdapter.toJson(writer, value.nrcCode)
    writer.name("nrc_type")
    this.stringAdapter.toJson(writer, value.nrcType)
    writer.name("nrc_number")
    this.stringAdapter.toJson(writer, value.nrcNumber)
    writer.name("company_address")
    this.stringAdapter.toJson(writer, value.companyAddress)
    writer.name("current_position")
    this.stringAdapter.toJson(writer, value.currentPosition)
    writer.name("job_starting_date")
    this.stringAdapter.toJson(writer, value.jobStartingDate)
    writer.name("work_email")
    this.stringAdapter.toJson(writer, value.workEmail)
    writer.name("company_name")
    this.stringAdapter.toJson(writer, value.companyName)
    writer.name("salary")
    this.stringAdapter.toJson(writer, value.salary)
    writer.name("highest_education")
    this.stringAdapter.toJson(writer, value.highestEducation)
    writer.name("name")
    this.stringAdapter.toJson(writer, value.name)
    writer.name("ph_no")
    this.stringAdapter.toJson(writer, value.phNo)
    writer.name("home_address")
    this.stringAdapter.toJson(writer, value.homeAddress)
    writer.endObject()
  }
}
