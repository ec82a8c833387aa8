/*
 * Reads and writes LuckyDrawHistoryModel as a three-key JSON object through Moshi. One nullable
 * String adapter is shared by customer_id and prize_name, and a boxed Int adapter handles
 * win_count.
 */
package com.gardemex.app.model.luckydraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LuckyDrawHistoryModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<LuckyDrawHistoryModel>() {

    /**
     * The indexes 0, 1 and 2 that selectName returns must line up with the when branches in
     * fromJson, or values land in the wrong field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("customer_id", "prize_name", "win_count")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "customerId")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "winCount")

    override fun fromJson(reader: JsonReader): LuckyDrawHistoryModel {
        reader.beginObject()
        var customerId: String? = null
        var prizeName: String? = null
        var winCount: Int? = null
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped, and absent keys stay null, so
            // {"prize_name":"Cap"} decodes to prizeName "Cap" with customerId and winCount null.
            when (reader.selectName(options)) {
                0 -> customerId = nullableStringAdapter.fromJson(reader)
                1 -> prizeName = nullableStringAdapter.fromJson(reader)
                2 -> winCount = nullableIntAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return LuckyDrawHistoryModel(customerId, prizeName, winCount)
    }

    override fun toJson(writer: JsonWriter, value: LuckyDrawHistoryModel?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("customer_id")
        nullableStringAdapter.toJson(writer, value.customerId)
        writer.name("prize_name")
        nullableStringAdapter.toJson(writer, value.prizeName)
        writer.name("win_count")
        // A null winCount is written as JSON null, which the writer omits with its key unless
        // serializeNulls is enabled.
        nullableIntAdapter.toJson(writer, value.winCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LuckyDrawHistoryModel)"
}
