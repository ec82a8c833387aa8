/*
 * Decodes and encodes WheelDataAndTNCModel, an object holding a lucky_draw list and a prize_list
 * list. Each list is read through a Moshi List adapter built from a parameterized type. That
 * adapter in turn decodes every element with the adapter Moshi resolves for WheelTNCModel or
 * PrizeModel.
 */
package com.gardemex.app.model.luckydraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WheelDataAndTNCModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<WheelDataAndTNCModel>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("lucky_draw", "prize_list")

    /**
     * Types.newParameterizedType builds List<WheelTNCModel> at runtime because Kotlin erases
     * generic types; Moshi's List adapter returns an ArrayList, so the MutableList type holds.
     */
    private val nullableMutableListOfWheelTNCModelAdapter: JsonAdapter<MutableList<WheelTNCModel>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WheelTNCModel::class.java),
            emptySet(), "wheelTNCData"
        )

    private val nullableMutableListOfWheelDataModelAdapter: JsonAdapter<MutableList<PrizeModel>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PrizeModel::class.java),
            emptySet(), "wheelDataList"
        )

    override fun fromJson(reader: JsonReader): WheelDataAndTNCModel {
        reader.beginObject()
        var wheelTNCData: MutableList<WheelTNCModel>? = null
        var wheelDataList: MutableList<PrizeModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown keys give -1 and are skipped whole, nested arrays included, and a
                // missing or null list stays null rather than empty.
                0 -> wheelTNCData = nullableMutableListOfWheelTNCModelAdapter.fromJson(reader)
                1 -> wheelDataList = nullableMutableListOfWheelDataModelAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return WheelDataAndTNCModel(wheelTNCData, wheelDataList)
    }

    override fun toJson(writer: JsonWriter, value: WheelDataAndTNCModel?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("lucky_draw")
        nullableMutableListOfWheelTNCModelAdapter.toJson(writer, value.wheelTNCData)
        writer.name("prize_list")
        nullableMutableListOfWheelDataModelAdapter.toJson(writer, value.wheelDataList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WheelDataAndTNCModel)"
}
