/*
 * Reads and writes a HomeProductList as a JSON object of seven keys, all optional. fromJson
 * matches each key by its index in options and decodes it with one of three nullable adapters,
 * skipping unknown keys. It then builds the object without any presence checks, so absent keys and
 * JSON nulls both give null. toJson writes the keys back in the same fixed order.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HomeProductListJsonAdapter(moshi: Moshi) : JsonAdapter<HomeProductList>() {

    /**
     * Index order here sets the branch numbers in fromJson: id is 0 and product_list is 6.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "layout_type",
            "type", "related_id", "image_url", "product_list")

    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
            Int::class.javaObjectType, emptySet(), "id")

    /**
     * This one adapter is reused for all five string fields: name, layoutType, type, relatedId
     * and imageUrl.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "name")

    val nullableListOfHomeProductModelAdapter: JsonAdapter<List<HomeProductModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, HomeProductModel::class.java),
                    emptySet(), "data")


    override fun fromJson(reader: JsonReader): HomeProductList {
        reader.beginObject()

        var id: Int? = null
        var name: String? = null
        var layoutType: String? = null
        var type: String? = null
        var relatedId: String? = null
        var imageUrl: String? = null
        var data: List<HomeProductModel>? = null

        // A repeated key overwrites the earlier value, and no field is checked for null, unlike
        // the required lists of HomeBanner.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    layoutType = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    relatedId = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    // The JSON key product_list lands in the data property, which the class also
                    // exposes as productList.
                    data = nullableListOfHomeProductModelAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()

        return HomeProductList(
                id = id,
                name = name,
                layoutType = layoutType,
                type = type,
                relatedId = relatedId,
                imageUrl = imageUrl,
                data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: HomeProductList?) {
        // Only a non-null HomeProductList can be written; a nullSafe wrapper is needed for null
        // values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        // A null field still passes its name and a null value to the writer; whether the pair
        // appears in the output depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("layout_type")
        nullableStringAdapter.toJson(writer, value.layoutType)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("related_id")
        nullableStringAdapter.toJson(writer, value.relatedId)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("product_list")
        nullableListOfHomeProductModelAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HomeProductList)"
    }
}
