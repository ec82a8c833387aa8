/*
 * Converts OrderTrackModel to and from a JSON object with seven snake_case keys. fromJson keeps
 * one local per field and fills it whenever its key is matched, then builds the model once the
 * object ends. Nested sender and receiver objects go to their own adapters. toJson writes the same
 * seven keys back in a fixed order. Properties declared in the model's body are neither read nor
 * written.
 */
package com.gardemex.app.model.ordertrack

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderTrackModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderTrackModel>() {
    /**
     * Each name's index must match its branch in fromJson, so order_id is 0, township is 3 and
     * invoice_image is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_id", "order_code",
            "order_status", "township", "sender_info", "receiver_info",
            "invoice_image")

    /**
     * One nullable String adapter is shared by orderId, orderCode, orderStatus, township and
     * invoiceImageUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "orderId")

    private val nullableSenderInfoModelAdapter: JsonAdapter<SenderInfoModel?> =
            moshi.adapter(SenderInfoModel::class.java, emptySet(), "senderInfo")

    private val nullableReceiverInfoModelAdapter: JsonAdapter<ReceiverInfoModel?> =
            moshi.adapter(ReceiverInfoModel::class.java, emptySet(), "receiverInfo")

    override fun fromJson(reader: JsonReader): OrderTrackModel {
        var orderId: String? = null
        var orderCode: String? = null
        var orderStatus: String? = null
        var township: String? = null
        var senderInfo: SenderInfoModel? = null
        var receiverInfo: ReceiverInfoModel? = null
        var invoiceImageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For input with township first and then order_id, selectName returns 3 and then 0, so
            // township is set before orderId. A repeated key overwrites the earlier value, and a
            // key that never appears stays null.
            when (reader.selectName(options)) {
                0 -> orderId = nullableStringAdapter.fromJson(reader)
                1 -> orderCode = nullableStringAdapter.fromJson(reader)
                2 -> orderStatus = nullableStringAdapter.fromJson(reader)
                3 -> township = nullableStringAdapter.fromJson(reader)
                4 -> senderInfo = nullableSenderInfoModelAdapter.fromJson(reader)
                5 -> receiverInfo = nullableReceiverInfoModelAdapter.fromJson(reader)
                6 -> invoiceImageUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped name first and then value, so a nested object under
                    // an unrecognised key is passed over whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderTrackModel(
                orderId = orderId,
                orderCode = orderCode,
                orderStatus = orderStatus,
                township = township,
                senderInfo = senderInfo,
                receiverInfo = receiverInfo,
                invoiceImageUrl = invoiceImageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderTrackModel?) {
        // A null model is refused instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys go out in the same order as the options table, and null properties still pass
        // through their adapters.
        writer.name("order_id")
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.name("order_code")
        nullableStringAdapter.toJson(writer, value.orderCode)
        writer.name("order_status")
        nullableStringAdapter.toJson(writer, value.orderStatus)
        writer.name("township")
        nullableStringAdapter.toJson(writer, value.township)
        writer.name("sender_info")
        nullableSenderInfoModelAdapter.toJson(writer, value.senderInfo)
        writer.name("receiver_info")
        nullableReceiverInfoModelAdapter.toJson(writer, value.receiverInfo)
        writer.name("invoice_image")
        nullableStringAdapter.toJson(writer, value.invoiceImageUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrderTrackModel)"
}
