/*
 * Maps GetGuarantorInfoModel to and from a JSON object with four keys, using Moshi adapters for
 * strings, ints and a parameterised List<GuarantorModel>. fromJson collects each key into a
 * nullable local and builds the model only after endObject. Because of this, all four keys must be
 * present with non-null values, even though three of the model's fields are nullable. toJson
 * writes the four keys in a fixed order through the same adapters.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

class GetGuarantorInfoModelJsonAdapter(moshi: Moshi) : JsonAdapter<GetGuarantorInfoModel>() {

    /**
     * The index that selectName returns is the position in this list, and the when branches 0 to 3
     * below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "guarantor1_selfie_with_nrc", "guarantor2_selfie_with_nrc",
        "instalment_user_id", "guarantors")

    /**
     * One string adapter is shared by both selfie fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "guarantor1_selfie_with_nrc")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "instalment_user_id")

    /**
     * Types.newParameterizedType builds the List<GuarantorModel> type at runtime, which lets Moshi
     * find an adapter for the list's element type.
     */
    private val listOfGuarantorModelAdapter: JsonAdapter<List<GuarantorModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GuarantorModel::class.java),
        emptySet(), "guarantors")

    override fun fromJson(reader: JsonReader): GetGuarantorInfoModel {
        reader.beginObject()
        var guarantor1SelfieWithNrc: String? = null
        var guarantor2SelfieWithNrc: String? = null
        // This local is Int? so that an id that never appeared can be told apart from a real
        // value, including 0.
        var instalmentUserId: Int? = null
        var guarantors: List<GuarantorModel>? = null
        while (reader.hasNext()) {
            // Unknown keys are skipped along with their values, and a repeated known key
            // overwrites its earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for any of the four keys throws at once, so {"guarantors":
                // null} fails before the rest of the object is read.
                0 -> guarantor1SelfieWithNrc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "guarantor1_selfie_with_nrc", "guarantor1_selfie_with_nrc", reader)
                1 -> guarantor2SelfieWithNrc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "guarantor2_selfie_with_nrc", "guarantor2_selfie_with_nrc", reader)
                2 -> instalmentUserId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "instalment_user_id", "instalment_user_id", reader)
                3 -> guarantors = listOfGuarantorModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "guarantors", "guarantors", reader)
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so an object that lacks both selfie keys
        // reports guarantor1_selfie_with_nrc first.
        return GetGuarantorInfoModel(
            guarantor1SelfieWithNrc = guarantor1SelfieWithNrc ?: throw Util.missingProperty(
                "guarantor1_selfie_with_nrc", "guarantor1_selfie_with_nrc", reader),
            guarantor2SelfieWithNrc = guarantor2SelfieWithNrc ?: throw Util.missingProperty(
                "guarantor2_selfie_with_nrc", "guarantor2_selfie_with_nrc", reader),
            instalmentUserId = instalmentUserId ?: throw Util.missingProperty("instalment_user_id",
                "instalment_user_id", reader),

            guarantors = guarantors ?: throw Util.missingProperty("guarantors", "guarantors",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, model: GetGuarantorInfoModel?) {
        // A null model throws instead of being written as JSON null.
        if (model == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("guarantor1_selfie_with_nrc")
        stringAdapter.toJson(writer, model.guarantor1SelfieWithNrc)
        writer.name("guarantor2_selfie_with_nrc")
        stringAdapter.toJson(writer, model.guarantor2SelfieWithNrc)
        writer.name("instalment_user_id")
        intAdapter.toJson(writer, model.instalmentUserId)
        writer.name("guarantors")
        listOfGuarantorModelAdapter.toJson(writer, model.guarantors)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetGuarantorInfoModel)"
}
