/*
 * Holds one order as read from JSON and lets it travel through an Android Parcel. writeToParcel
 * and MyOrderParcelCreator.createFromParcel must handle the fields in the same order and with the
 * same markers, because a parcel carries no field names. Each nullable Int, Long, nested model or
 * list is preceded by an int flag, 1 for present and 0 for null, while strings are written
 * directly.
 */
package com.gardemex.app.model.myorder

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.gardemex.app.model.ProductModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class MyOrderModel(
    @Json(name = "order_id") val orderId: Int?,
    @Json(name = "order_no") val orderNo: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "total_amount") val totalAmount: String?,
    @Json(name = "created_at") val createdAt: OrderCreatedModel?,
    @Json(name = "payment_method") val paymentMethod: String?,
    @Json(name = "payment_status") val paymentStatus:String?,
    @Json(name = "products") val productList: MutableList<ProductModel>?,
    @Json(name = "timestamp") var timeStamp: Long?,
    @Json(name = "delivery_price") val deliveryPrice:String?,
    @Json(name = "coupon_amount") val couponAmount:String?,
    @Json(name = "coupon_code") val couponCode:String?
        ):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    // Example: an orderId of 7 writes 1 then 7, and a null orderId writes only 0. The reader reads
    // the flag before it decides whether to read a value.
    this.orderId?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)
        dest.writeString(orderNo)
        dest.writeString(status)
        dest.writeString(totalAmount)
        // The nested date block writes its own fields right after the flag, so its layout follows
        // OrderCreatedModel's own writer and reader.
        this.createdAt?.apply {
            dest.writeInt(1)
            this.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)

        dest.writeString(paymentMethod)
        dest.writeString(paymentStatus)

        this.productList?.apply {
            dest.writeInt(1)
            // The count goes before the items so the reader can size its list. Two products write
            // 1, 2, then each product in turn.
            dest.writeInt(this.size)
            for (item: ProductModel in this) {
                item.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        this.timeStamp?.apply {
            dest.writeInt(1)
            dest.writeLong(this)
        } ?: dest.writeInt(0)
        dest.writeString(deliveryPrice)
        dest.writeString(couponAmount)
        dest.writeString(couponCode)



    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MyOrderModel> = MyOrderParcelCreator()
    }

    class MyOrderParcelCreator:Parcelable.Creator<MyOrderModel>{
        /**
         * Each read call consumes the next value, and these arguments are evaluated top to bottom
         * in exactly the write order. Reordering either side misreads every later field.
         */
        override fun createFromParcel(source: Parcel): MyOrderModel {
            return MyOrderModel(
                orderId = if (source.readInt() != 0) source.readInt() else null,
                orderNo = source.readString(),
                status = source.readString(),
                totalAmount = source.readString(),
                createdAt = if (source.readInt() != 0) OrderCreatedModel.CREATOR.createFromParcel(source) else null,
                paymentMethod = source.readString(),
                paymentStatus = source.readString(),
                productList = if (source.readInt() != 0) source.readInt().let { size ->
                    ArrayList<ProductModel>(size)
                    .apply {
                        for (i: Int in 0 until size) {
                            this.add(ProductModel.CREATOR.createFromParcel(source))
                        }
                    } } else null,
                timeStamp = if (source.readInt() != 0) source.readLong() else null,
                deliveryPrice = source.readString(),
                couponAmount = source.readString(),
                couponCode = source.readString()
            )

        }

        override fun newArray(size: Int): Array<MyOrderModel?> {
            return arrayOfNulls(size)
        }

    }
}
