/*
 * Converts CheckOutOrderModel to and from JSON in the form Moshi's generated adapters take.
 * fromJson matches each key to an index in the options table, stores the value in a local per
 * field, and builds the model once the object ends. toJson hands every field to the writer in a
 * fixed key order, nulls included. Two delegate adapters obtained from the Moshi instance handle
 * all string values and all int values.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class CheckOutOrderModelJsonAdapter(moshi: Moshi) : JsonAdapter<CheckOutOrderModel>() {
    /**
     * The key order here fixes the indexes used in fromJson's when branches, because selectName
     * returns the position of the matched key. Reordering or inserting a name must be mirrored
     * there.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("order_no", "total_amount", "customer_id", "user_id",
            "channel", "payment_method", "status", "order_note_id", "coupon_id",
            "coupon_amount", "id", "message")

    /**
     * This one nullable String adapter is reused for all six string fields, not only orderNo.
     */
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "orderNo")

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null maps to null
     * instead of failing. A fractional number such as 1.5 still throws. This adapter is shared by
     * all five int fields.
     */
    val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(),
            "totalAmount")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CheckOutOrderModel {
        reader.beginObject()
        // Every field starts as null, so a key absent from the input stays null. If a key appears
        // twice, the later value wins.
        var orderNo: String? = null
        var totalAmount: Int? = null
        var customerId: Int? = null
        var userId: Int? = null
        var channel: String? = null
        var paymentMethod: String? = null
        var status: String? = null
        var orderNoteId: Int? = null
        var couponId: Int? = null
        var couponAmount: String? = null
        var id: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> orderNo = nullableStringAdapter.fromJson(reader)
                1 -> totalAmount = nullableIntAdapter.fromJson(reader)
                2 -> customerId = nullableIntAdapter.fromJson(reader)
                3 -> userId = nullableIntAdapter.fromJson(reader)
                4 -> channel = nullableStringAdapter.fromJson(reader)
                5 -> paymentMethod = nullableStringAdapter.fromJson(reader)
                6 -> status = nullableStringAdapter.fromJson(reader)
                7 -> orderNoteId = nullableIntAdapter.fromJson(reader)
                8 -> couponId = nullableIntAdapter.fromJson(reader)
                9 -> couponAmount = nullableStringAdapter.fromJson(reader)
                10 -> id = nullableStringAdapter.fromJson(reader)
                11 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key, selectName returns -1 and leaves the name unconsumed.
                    // skipName and then skipValue drop the whole pair so the reader stays aligned
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CheckOutOrderModel(orderNo, totalAmount, customerId, userId, channel,
            paymentMethod, status, orderNoteId, couponId, couponAmount, id, message)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: CheckOutOrderModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether the key of a null field appears in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("order_no")
        nullableStringAdapter.toJson(writer, value.orderNo)
        writer.name("total_amount")
        nullableIntAdapter.toJson(writer, value.totalAmount)
        writer.name("customer_id")
        nullableIntAdapter.toJson(writer, value.customerId)
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value.userId)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)
        writer.name("payment_method")
        nullableStringAdapter.toJson(writer, value.paymentMethod)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("order_note_id")
        nullableIntAdapter.toJson(writer, value.orderNoteId)
        writer.name("coupon_id")
        nullableIntAdapter.toJson(writer, value.couponId)
        writer.name("coupon_amount")
        nullableStringAdapter.toJson(writer, value.couponAmount)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter"+"("+"CheckOutOrderModel"+")"
    }
}
