/*
 * Converts LuckyDrawAllHistoryModel to and from a JSON object with Moshi. fromJson matches each
 * key against a fixed options table and reads its value into a local through a shared nullable
 * String or Int adapter. It builds the model once the object closes, and toJson writes the six
 * keys back in the same fixed order.
 */
package com.gardemex.app.model.luckydraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LuckyDrawAllHistoryModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<LuckyDrawAllHistoryModel>() {

    /**
     * Order matters here: selectName returns a key's index in this list, and the branches in
     * fromJson map index 0 to customer_id through index 5 to win_count.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "customer_id", "customer_phone_no", "customer_name",
        "lucky_draw_name", "lucky_draw_type", "win_count"
    )

    /**
     * Despite the customerId label, this one adapter reads and writes all five string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "customerId")

    /**
     * javaObjectType asks for the boxed Integer adapter, so win_count can decode to null instead
     * of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "winCount")

    override fun fromJson(reader: JsonReader): LuckyDrawAllHistoryModel {
        reader.beginObject()
        var customerId: String? = null
        var customerPhoneNo: String? = null
        var customerName: String? = null
        var luckyDrawName: String? = null
        var luckyDrawType: String? = null
        var winCount: Int? = null
        while (reader.hasNext()) {
            // Keys not in options return -1 and are skipped along with their value, missing keys
            // leave null, and a repeated key keeps its last value; for example,
            // {"customer_id":"7","x":1,"win_count":3} yields customerId "7", winCount 3 and null
            // for the rest.
            when (reader.selectName(options)) {
                0 -> customerId = nullableStringAdapter.fromJson(reader)
                1 -> customerPhoneNo = nullableStringAdapter.fromJson(reader)
                2 -> customerName = nullableStringAdapter.fromJson(reader)
                3 -> luckyDrawName = nullableStringAdapter.fromJson(reader)
                4 -> luckyDrawType = nullableStringAdapter.fromJson(reader)
                5 -> winCount = nullableIntAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return LuckyDrawAllHistoryModel(customerId, customerPhoneNo, customerName,
            luckyDrawName, luckyDrawType, winCount)
    }

    override fun toJson(writer: JsonWriter, value: LuckyDrawAllHistoryModel?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("customer_id")
        nullableStringAdapter.toJson(writer, value.customerId)
        writer.name("customer_phone_no")
        nullableStringAdapter.toJson(writer, value.customerPhoneNo)
        writer.name("customer_name")
        nullableStringAdapter.toJson(writer, value.customerName)
        writer.name("lucky_draw_name")
        nullableStringAdapter.toJson(writer, value.luckyDrawName)
        writer.name("lucky_draw_type")
        nullableStringAdapter.toJson(writer, value.luckyDrawType)
        writer.name("win_count")
        // Null fields go out as JSON null, and the writer drops them together with their key
        // unless serializeNulls is on.
        nullableIntAdapter.toJson(writer, value.winCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LuckyDrawAllHistoryModel)"
}
