/*
 * Converts TopUpModel to and from JSON with nine named fields. Seven of them go through one
 * nullable String adapter and two through one nullable List<String> adapter, both resolved from
 * Moshi once, when this adapter is built. fromJson gathers values into locals as names arrive and
 * constructs the model only after the object ends. toJson writes every name in a fixed order,
 * matching the options list.
 */
package com.gardemex.app.model.topup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TopUpModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TopUpModel>() {
    /**
     * selectName returns positions in this list: id is 0 and updated_at is 8. The when branches
     * and these positions must stay aligned, or values land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "opt_id", "opt_type",
        "opt_name", "percentage", "image_url", "prefix_code", "amount", "updated_at")

    /**
     * The last argument is only the field name that Moshi uses in its error messages; the same
     * adapter is shared by all seven string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Built as a parameterized type because List<String> loses its element type at runtime;
     * prefixCode and amount share this adapter.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "prefixCode")

    override fun fromJson(reader: JsonReader): TopUpModel {
        var id: String? = null
        var optId: String? = null
        var optType: String? = null
        var optName: String? = null
        var percentage: String? = null
        var imageUrl: String? = null
        var prefixCode: List<String>? = null
        var amount: List<String>? = null
        var updatedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Fields may arrive in any order. A missing name leaves its local null, and a repeated
            // name keeps the last value read.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> optId = nullableStringAdapter.fromJson(reader)
                2 -> optType = nullableStringAdapter.fromJson(reader)
                3 -> optName = nullableStringAdapter.fromJson(reader)
                4 -> percentage = nullableStringAdapter.fromJson(reader)
                5 -> imageUrl = nullableStringAdapter.fromJson(reader)
                // A JSON null yields a null list, while an empty array yields an empty list, so
                // callers can tell the two apart.
                6 -> prefixCode = nullableListOfStringAdapter.fromJson(reader)
                7 -> amount = nullableListOfStringAdapter.fromJson(reader)
                8 -> updatedAt = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops a nested object or array in full, so any unknown fields the
                    // server adds do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments tie each local to its constructor parameter, so reordering the
        // parameters does not swap values.
        return TopUpModel(
                id = id,
                optId = optId,
                optType = optType,
                optName = optName,
                percentage = percentage,
                imageUrl = imageUrl,
                prefixCode = prefixCode,
                amount = amount,
                updatedAt = updatedAt
        )
    }

    override fun toJson(writer: JsonWriter, value: TopUpModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options, so a model written here and read back
        // restores the same values.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("opt_id")
        nullableStringAdapter.toJson(writer, value.optId)
        writer.name("opt_type")
        nullableStringAdapter.toJson(writer, value.optType)
        writer.name("opt_name")
        nullableStringAdapter.toJson(writer, value.optName)
        writer.name("percentage")
        nullableStringAdapter.toJson(writer, value.percentage)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        // A null list goes through as JSON null, and an empty list as an empty array.
        writer.name("prefix_code")
        nullableListOfStringAdapter.toJson(writer, value.prefixCode)
        writer.name("amount")
        nullableListOfStringAdapter.toJson(writer, value.amount)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }

    /**
     * The capacity only presizes the builder; the output is always the same fixed text.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TopUpModel").append(')') }
}
