/*
 * Converts one order object between JSON and MyOrderModel. The constructor builds a small set of
 * Moshi adapters once, and the fields share them: one for the nullable Int, one for every string
 * field, and one each for the nested date block, the product list and the Long timestamp. fromJson
 * collects values in locals while it walks the keys in any order and builds the model at the end.
 * toJson writes all twelve keys in a fixed order.
 */
package com.gardemex.app.model.myorder

import com.gardemex.app.model.ProductModel
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MyOrderModelJsonAdapter(moshi: Moshi) : JsonAdapter<MyOrderModel>() {
  /**
   * A position in this list is the index selectName returns, so it must match the when branches
   * below; for instance, created_at gives 4 and coupon_code gives 11.
   */
  val options: JsonReader.Options = JsonReader.Options.of("order_id", "order_no",
      "status", "total_amount", "created_at", "payment_method", "payment_status", "products",
      "timestamp", "delivery_price","coupon_amount","coupon_code")

  /**
   * javaObjectType asks for the boxed Integer type, so a JSON null comes back as null instead of
   * failing as it would for a primitive int.
   */
  val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "orderId")

  /**
   * This one instance reads and writes all eight string fields, not only orderNo.
   */
  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "orderNo")

  val nullableOrderCreatedModelAdapter: JsonAdapter<OrderCreatedModel?> =
      moshi.adapter(OrderCreatedModel::class.java, emptySet(), "createdAt")

  /**
   * Asks Moshi for a MutableList of ProductModel to match the model's mutable productList.
   */
  val nullableMutableListOfProductModelAdapter: JsonAdapter<MutableList<ProductModel>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, ProductModel::class.java),
      emptySet(), "productList")

  val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "timeStamp")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MyOrderModel").append(')') }

  /**
   * Each local starts as null, so any key missing from the JSON leaves its field null, and a
   * repeated key keeps the last value read.
   */
  override fun fromJson(reader: JsonReader): MyOrderModel {
    reader.beginObject()
    var orderId: Int? = null
    var orderNo: String? = null
    var status: String? = null
    var totalAmount: String? = null
    var createdAt: OrderCreatedModel? = null
    var paymentMethod: String? = null
    var paymentStatus: String? = null
    var productList: MutableList<ProductModel>? = null
    var timeStamp: Long? = null
    var deliveryPrice:String? = null
    var couponAmount:String? = null
    var couponCode:String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orderId = nullableIntAdapter.fromJson(reader)
        1 -> orderNo = nullableStringAdapter.fromJson(reader)
        2 -> status = nullableStringAdapter.fromJson(reader)
        3 -> totalAmount = nullableStringAdapter.fromJson(reader)
        4 -> createdAt = nullableOrderCreatedModelAdapter.fromJson(reader)
        5 -> paymentMethod = nullableStringAdapter.fromJson(reader)
        6 -> paymentStatus = nullableStringAdapter.fromJson(reader)
        7 -> productList = nullableMutableListOfProductModelAdapter.fromJson(reader)
        8 -> timeStamp = nullableLongAdapter.fromJson(reader)
        9 -> deliveryPrice = nullableStringAdapter.fromJson(reader)
        10 -> couponAmount = nullableStringAdapter.fromJson(reader)
        11 -> couponCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Dropping the name and then the value, with any nested content, keeps the reader
          // aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MyOrderModel(
      orderId = orderId,
      orderNo = orderNo,
      status = status,
      totalAmount = totalAmount,
      createdAt = createdAt,
      paymentMethod = paymentMethod,
      paymentStatus = paymentStatus,
      productList = productList,
      timeStamp = timeStamp,
      deliveryPrice = deliveryPrice,
      couponAmount = couponAmount,
      couponCode = couponCode
    )
  }

  override fun toJson(writer: JsonWriter, value: MyOrderModel?) {
    if (value == null) {
      // Only a non-null model can be written. The check runs before anything is written, so a
      // failure leaves the writer untouched.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_id")
    nullableIntAdapter.toJson(writer, value.orderId)
    writer.name("order_no")
    nullableStringAdapter.toJson(writer, value.orderNo)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("total_amount")
    nullableStringAdapter.toJson(writer, value.totalAmount)
    writer.name("created_at")
    nullableOrderCreatedModelAdapter.toJson(writer, value.createdAt)
    writer.name("payment_method")
    nullableStringAdapter.toJson(writer, value.paymentMethod)
    writer.name("payment_status")
    nullableStringAdapter.toJson(writer, value.paymentStatus)
    writer.name("products")
    nullableMutableListOfProductModelAdapter.toJson(writer, value.productList)
    writer.name("timestamp")
    nullableLongAdapter.toJson(writer, value.timeStamp)
    writer.name("delivery_price")
    nullableStringAdapter.toJson(writer, value.deliveryPrice)
    writer.name("coupon_amount")
    nullableStringAdapter.toJson(writer, value.couponAmount)
    writer.name("coupon_code")
    nullableStringAdapter.toJson(writer, value.couponCode)
    writer.endObject()
  }
}
