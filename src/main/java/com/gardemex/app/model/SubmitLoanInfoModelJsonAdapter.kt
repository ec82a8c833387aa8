package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubmitLoanInfoModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubmitLoanInfoModel>() {
    /**
     * The order of these names sets the indices selectName returns, which cases 0 to 6 below rely
     * on. Reordering them without renumbering the cases puts values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "instalment_user_id",
        "applied_loan_amount",
        "applied_loan_date",
        "loan_status",
        "agent_id",
        "prefer_loan_period",
        "loan_purpose"
    )
    /**
     * Both Int fields share this adapter: instalmentUserId and agent_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "instalment_user_id")
    /**
     * All five String fields share this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "applied_loan_amount")

    override fun fromJson(reader: JsonReader): SubmitLoanInfoModel {
        // The locals start as null so an absent key can be detected. Either id still null after
        // endObject makes construction throw missingProperty; the strings may stay null.
        var instalmentUserId: Int? = null
        var applied_loan_amount: String? = null
        var applied_loan_date: String? = null
        var loan_status: String? = null
        var agent_id: Int? = null
        var prefer_loan_period: String? = null
        var loan_purpose: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required id throws here. An absent id is caught
                // later, when the model is built. If a key appears twice, the last value wins.
                0 -> instalmentUserId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instalment_user_id",
                    "instalment_user_id", reader)
                1 -> applied_loan_amount = stringAdapter.fromJson(reader)
                2 -> applied_loan_date = stringAdapter.fromJson(reader)
                3 -> loan_status = stringAdapter.fromJson(reader)
                4 -> agent_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agent_id",
                    "agent_id", reader)
                5 -> prefer_loan_period = stringAdapter.fromJson(reader)
                6 -> loan_purpose = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The two ids are required and non-null; the five strings may be absent or null.
        return SubmitLoanInfoModel(
            instalmentUserId = instalmentUserId ?: throw Util.missingProperty("instalment_user_id",
                "instalment_user_id", reader),
            applied_loan_amount = applied_loan_amount,
            applied_loan_date = applied_loan_date,
            loan_status = loan_status,
            agent_id = agent_id ?: throw Util.missingProperty("agent_id",
                "agent_id", reader),
            prefer_loan_period = prefer_loan_period,
            loan_purpose = loan_purpose
        )
    }

    override fun toJson(writer: JsonWriter, value: SubmitLoanInfoModel?) {
        // Null values are rejected. Wrap the adapter with nullSafe() to allow them.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are always written, in this fixed order.
        writer.beginObject()
        writer.name("instalment_user_id")
        intAdapter.toJson(writer, value.instalmentUserId)
        writer.name("applied_loan_amount")
        stringAdapter.toJson(writer, value.applied_loan_amount)
        writer.name("applied_loan_date")
        stringAdapter.toJson(writer, value.applied_loan_date)
        writer.name("loan_status")
        stringAdapter.toJson(writer, value.loan_status)
        writer.name("agent_id")
        intAdapter.toJson(writer, value.agent_id)
        writer.name("prefer_loan_period")
        stringAdapter.toJson(writer, value.prefer_loan_period)
        writer.name("loan_purpose")
        stringAdapter.toJson(writer, value.loan_purpose)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SubmitLoanInfoModel)"
    }
}
