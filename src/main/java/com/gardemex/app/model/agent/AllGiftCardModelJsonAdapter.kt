/*
 * Moshi adapter for AllGiftCardModel. Nested adapters are built once in the constructor and reused
 * on every call. fromJson routes the keys response, meta and data to their adapters, skips unknown
 * keys and builds the model once the object closes. toJson writes the three keys back in that
 * order.
 */
package com.gardemex.app.model.agent

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllGiftCardModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllGiftCardModel>() {
    /**
     * The order of these names gives the indexes 0, 1 and 2 matched in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * Moshi needs the parameterized MutableList<GiftCardModel> type so that each element goes
     * through the GiftCardModel adapter, and the property name giftCardList is passed even though
     * the JSON key is data.
     */
    private val nullableMutableListOfGiftCardModelAdapter:
            JsonAdapter<MutableList<GiftCardModel>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
                GiftCardModel::class.java), emptySet(), "giftCardList")

    override fun fromJson(reader: JsonReader): AllGiftCardModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var giftCardList: MutableList<GiftCardModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> giftCardList = nullableMutableListOfGiftCardModelAdapter.fromJson(reader)
                else -> {
                    // An unmatched name is still pending after selectName, so it is skipped along
                    // with its value, whatever shape that value has.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AllGiftCardModel(
                response = response,
                meta = meta,
                giftCardList = giftCardList
        )
    }


    override fun toJson(writer: JsonWriter, value: AllGiftCardModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        // The property is a read-only List and the adapter is typed for MutableList, so a mutable
        // copy is passed, and a null list stays null.
        nullableMutableListOfGiftCardModelAdapter.toJson(writer, value.giftCardList?.toMutableList())
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AllGiftCardModel)"
    }

}
