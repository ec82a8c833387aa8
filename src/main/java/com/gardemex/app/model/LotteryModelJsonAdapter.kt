/*
 * Converts LotteryModel to and from a flat JSON object with seven keys. fromJson collects each
 * recognized key into a local variable, skips unknown keys, and builds the model once the object
 * ends; because every field is nullable, no key is required. toJson writes the keys in the same
 * order as options and maps the camel-case properties back to their snake_case names.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LotteryModelJsonAdapter(moshi: Moshi) : JsonAdapter<LotteryModel>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this exact order; for example, "lottery_type" is index 4.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id",
            "time", "alphabet", "number", "lottery_type", "prize_str", "prize_number")

    /**
     * javaObjectType asks for boxed Integer, so a JSON null reads as null rather than throwing.
     * Shared by id, time, number and lotteryType.
     */
    @JvmField
    val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by alphabet, prizeStr and prize_number. The "alphabet" argument only labels error
     * messages.
     */
    @JvmField
    val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "alphabet")

    override fun toString(): String = "GeneratedJsonAdapter(LotteryModel)"

    override fun fromJson(reader: JsonReader): LotteryModel {
        reader.beginObject()
        var id: Int? = null
        var time: Int? = null
        var alphabet: String? = null
        var number: Int? = null
        var lotteryType: Int? = null
        var prizeStr: String? = null
        var prizeNumber: String? = null

        // Example: {"id":5,"time":null,"extra":[1]} sets id to 5 through branch 0, sets time to
        // null through branch 1, and skips "extra" with its whole array, leaving the other fields
        // null. If a key repeats, its last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> time = nullableIntAdapter.fromJson(reader)
                2 -> alphabet = nullableStringAdapter.fromJson(reader)
                3 -> number = nullableIntAdapter.fromJson(reader)
                4 -> lotteryType = nullableIntAdapter.fromJson(reader)
                5 -> prizeStr = nullableStringAdapter.fromJson(reader)
                6 -> prizeNumber = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Positional arguments must follow the constructor order: id, time, alphabet, number,
        // lotteryType, prizeStr, prize_number.
        return LotteryModel(
          id,
          time,
          alphabet,
          number,
          lotteryType, prizeStr, prizeNumber
        )
    }

    /**
     * A null model throws instead of writing JSON null, so callers that may pass null must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: LotteryModel?) {
        value ?:
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("time")
        nullableIntAdapter.toJson(writer, value.time)
        writer.name("alphabet")
        nullableStringAdapter.toJson(writer, value.alphabet)
        writer.name("number")
        nullableIntAdapter.toJson(writer, value.number)
        writer.name("lottery_type")
        nullableIntAdapter.toJson(writer, value.lotteryType)
        writer.name("prize_str")
        nullableStringAdapter.toJson(writer, value.prizeStr)
        writer.name("prize_number")
        nullableStringAdapter.toJson(writer, value.prize_number)
        writer.endObject()
    }
}
