/*
 * Reads and writes GetInstalmentCustomerDocInfoModel as a JSON object of eight snake_case keys,
 * each holding a nullable string. fromJson walks the object once, matching each key by its
 * position in options and keeping the decoded string in a local, then builds the model after the
 * object closes. toJson writes the same eight keys in the same order through the one shared string
 * adapter.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetInstalmentCustomerDocInfoModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetInstalmentCustomerDocInfoModel>() {
    /**
     * The position of each name here is the number selectName returns, so "pay_slip" gives 6 and
     * lands in paySlip; reordering this list without reordering the when branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nrc_front_photo","nrc_back_photo",
        "selfie_with_nrc","family_registration_photo", "employee_card_photo","employee_recommendation_letter",
        "pay_slip", "police_recommendation_photo"
        )

    /**
     * One String adapter is shared by all eight fields, since each one is a nullable string.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "nrc_front_photo")
    /**
     * The whole object is consumed before the model is built, so the order of keys in the input
     * does not matter.
     */
    override fun fromJson(reader: JsonReader): GetInstalmentCustomerDocInfoModel {
        var nrcFrontPhoto: String? = null
        var nrcBackPhoto: String? = null
        var selfieWithPhoto: String? = null
        var familyRegistrationPhoto: String? = null
        var employeeCardPhoto: String? = null
        var employeeRecommendationLetter: String? = null
        var paySlip: String? = null
        var policeRecommendationPhoto: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key given twice keeps its last value. A JSON null for any known key leaves the
            // field null.
            when(reader.selectName(options)) {
                0 -> nrcFrontPhoto = stringAdapter.fromJson(reader)

                1 -> nrcBackPhoto = stringAdapter.fromJson(reader)

                // The key "selfie_with_nrc" is index 2 and is held in selfieWithPhoto, then passed
                // as selfieWithNrc.
                2 -> selfieWithPhoto = stringAdapter.fromJson(reader)

                3 -> familyRegistrationPhoto = stringAdapter.fromJson(reader)

                4 -> employeeCardPhoto = stringAdapter.fromJson(reader)

                5 -> employeeRecommendationLetter = stringAdapter.fromJson(reader)

                6 -> paySlip = stringAdapter.fromJson(reader)

                7 -> policeRecommendationPhoto = stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    // skipName is needed first because selectName leaves an unmatched name unread
                    // when it returns -1.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that a reader positioned in an enclosing array or object
        // can carry on.
        reader.endObject()
        // Every key is optional. A key that never appears stays null.
        return GetInstalmentCustomerDocInfoModel(
            nrcFrontPhoto = nrcFrontPhoto,
            nrcBackPhoto = nrcBackPhoto,
            selfieWithNrc = selfieWithPhoto,
            familyRegistrationPhoto = familyRegistrationPhoto,
            employeeCardPhoto = employeeCardPhoto,
            employeeRecommendationLetter = employeeRecommendationLetter,
            paySlip = paySlip,
            policeRecommendationPhoto = policeRecommendationPhoto
        )
    }


    /**
     * Null is refused here, so a nullable model must go through nullSafe() before reaching this
     * method.
     */
    override fun toJson(writer: JsonWriter, value: GetInstalmentCustomerDocInfoModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as options, whatever order they had when read.
        writer.name("nrc_front_photo")
        stringAdapter.toJson(writer, value.nrcFrontPhoto)
        writer.name("nrc_back_photo")
        stringAdapter.toJson(writer, value.nrcBackPhoto)
        writer.name("selfie_with_nrc")
        stringAdapter.toJson(writer, value.selfieWithNrc)
        writer.name("family_registration_photo")
        stringAdapter.toJson(writer, value.familyRegistrationPhoto)
        writer.name("employee_card_photo")
        stringAdapter.toJson(writer, value.employeeCardPhoto)
        writer.name("employee_recommendation_letter")
        stringAdapter.toJson(writer, value.employeeRecommendationLetter)
        writer.name("pay_slip")
        stringAdapter.toJson(writer, value.paySlip)
        writer.name("police_recommendation_photo")
        stringAdapter.toJson(writer, value.policeRecommendationPhoto)
        writer.endObject()
    }

    /**
     * The capacity 55 is the exact length of the result: 21 characters of "GeneratedJsonAdapter(",
     * 33 for the model name, and 1 for ')'.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(")
        append("GetInstalmentCustomerDocInfoModel")
        append(')')
    }
}
