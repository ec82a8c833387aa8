/*
 * Reads and writes SolreVioBannerModel as a JSON object with one key, "banners". Its list goes
 * through a list adapter taken from Moshi at construction. fromJson keeps only that key and skips
 * every other one. toJson always writes the key, even when the list is null, and passes a null
 * list on to the list adapter.
 */
package com.gardemex.app.model.solrevio

import com.gardemex.app.model.home.SliderBanner
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SolreVioBannerModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SolreVioBannerModel>() {
    /**
     * The table has a single entry, so selectName returns 0 for "banners" and -1 for every other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("banners")

    private val nullableListOfSliderBannerAdapter: JsonAdapter<List<SliderBanner>?> =
        moshi.adapter<List<SliderBanner>?>(Types.newParameterizedType(List::class.java, SliderBanner::class.java), emptySet(), "banners")

    override fun fromJson(reader: JsonReader): SolreVioBannerModel? {
        reader.beginObject()
        var banners: List<SliderBanner>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> banners = nullableListOfSliderBannerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // This runs after skipName, because selectName leaves an unmatched name
                    // unread.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no "banners" key, or with only unknown keys such as {"title":"x"}, banners is null.
        return SolreVioBannerModel(
            banners = banners
        )
    }

    override fun toJson(writer: JsonWriter, value: SolreVioBannerModel?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("banners")
        nullableListOfSliderBannerAdapter.toJson(writer, value.banners)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SolreVioBannerModel)"
}
