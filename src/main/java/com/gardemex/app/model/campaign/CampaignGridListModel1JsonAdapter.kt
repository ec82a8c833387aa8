/*
 * Reads and writes a CampaignGridListModel1 as a JSON object whose known key, collections, holds
 * an array of collection sections. Each element goes through the adapter Moshi resolves for
 * CampaignGridListModel.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CampaignGridListModel1JsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    override fun fromJson(reader: JsonReader): Any {
        reader.beginObject()
        var collections: MutableList<CampaignGridListModel>? = null

        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated collections key keeps its last array, and any other key is skipped.
                0 -> collections = nullableMutableListOfCampaignGridListModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CampaignGridListModel1(collections)
    }

    override fun toJson(writer: JsonWriter, value_: Any?) {
        val value = value_ as CampaignGridListModel1? ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("collections")
        // The adapter is typed for MutableList, so the read-only list is copied into a new mutable
        // list before it is written. A null list stays null.
        nullableMutableListOfCampaignGridListModelAdapter.toJson(writer, value.collections?.toMutableList())
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CampaignGridListModel1)"

    private val options: JsonReader.Options = JsonReader.Options.of("collections")

    private val nullableMutableListOfCampaignGridListModelAdapter = moshi.adapter<MutableList<CampaignGridListModel>>(
        Types.newParameterizedType(List::class.java, CampaignGridListModel::class.java), emptySet(),
        "collections")
}
