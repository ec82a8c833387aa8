/*
 * Converts MessageModel to and from a JSON object by hand, through three shared Moshi adapters for
 * nullable Int, String and Boolean values. fromJson streams the object's keys and matches each one
 * against a fixed option table. Each match is decoded into a local variable, and the model is
 * built once the object closes. toJson always emits the same ten keys in declaration order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MessageModelJsonAdapter(moshi: Moshi) : JsonAdapter<MessageModel>() {

    /**
     * Each key's position is the index that selectName returns, so the order here must match the
     * when branches in fromJson, from 0 for id up to 9 for view_home_message.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "show_home_page", "title", "body", "type", "data", "image_url",
            "detail_image_url", "view_message", "view_home_message"
        )

    /**
     * javaObjectType requests the boxed Integer type, so a JSON null decodes to a Kotlin null
     * instead of failing as a primitive would.
     */
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "id"
    )

    /**
     * A single String adapter serves all seven string fields. The field name passed here is only
     * the one given at construction.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "show_home_page"
    )

    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "view_message"
    )

    /**
     * A key absent from the input leaves its variable null. If a key repeats, the last value wins,
     * because each match overwrites the variable.
     */
    override fun fromJson(reader: JsonReader): MessageModel? {
        reader.beginObject()
        var id: Int? = null
        var showHomePage: String? = null
        var title: String? = null
        var body: String? = null
        var type: String? = null
        var data: String? = null
        var imageUrl: String? = null
        var detailImageUrl: String? = null
        var viewMessage: Boolean? = null
        var viewHomeMessage: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    id = nullableIntAdapter.fromJson(reader)
                1 ->
                    showHomePage = nullableStringAdapter.fromJson(reader)
                2 ->
                    title = nullableStringAdapter.fromJson(reader)
                3 ->
                    body = nullableStringAdapter.fromJson(reader)
                4 ->
                    type = nullableStringAdapter.fromJson(reader)
                5 ->
                    data = nullableStringAdapter.fromJson(reader)
                6 ->
                    imageUrl = nullableStringAdapter.fromJson(reader)
                7 ->
                    detailImageUrl = nullableStringAdapter.fromJson(reader)
                8 ->
                    viewMessage = nullableBooleanAdapter.fromJson(reader)
                9 ->
                    viewHomeMessage = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Nothing is checked as required, so an empty object {} yields a model with all ten fields
        // null.
        return MessageModel(
            id,
            showHomePage,
            title,
            body,
            type,
            data,
            imageUrl,
            detailImageUrl,
            viewMessage,
            viewHomeMessage
        )
    }

    /**
     * A null property is passed to the writer as a null value. Moshi's JsonWriter omits such a
     * name and value pair unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value: MessageModel?) {
        // A null model throws here. Callers must wrap this adapter with nullSafe() to write a null
        // as JSON null.
        val model = value ?: throw NullPointerException(
            "value was null! Wrap in " +
                    ".nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, model.id)
        writer.name("show_home_page")
        nullableStringAdapter.toJson(writer, model.showHomePage)
        writer.name("title")
        nullableStringAdapter.toJson(writer, model.title)
        writer.name("body")
        nullableStringAdapter.toJson(writer, model.body)
        writer.name("type")
        nullableStringAdapter.toJson(writer, model.type)
        writer.name("data")
        nullableStringAdapter.toJson(writer, model.`data`)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, model.imageUrl)
        writer.name("detail_image_url")
        nullableStringAdapter.toJson(writer, model.detailImageUrl)
        writer.name("view_message")
        nullableBooleanAdapter.toJson(writer, model.viewMessage)
        writer.name("view_home_message")
        nullableBooleanAdapter.toJson(writer, model.viewHomeMessage)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(31)
        sb.append("GeneratedJsonAdapter")
        sb.append('(')
        sb.append("MessageModel")
        sb.append(')')
        return sb.toString()
    }
}
