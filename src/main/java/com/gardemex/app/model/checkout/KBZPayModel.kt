/*
 * Pairs the QR code part and the order part of one KBZPay response; either may be absent.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KBZPayModel(
    @field:Json(name = "qrcode")
    val qrcode: KBZPayQRCodeModel?,
    @field:Json(name = "order")
    val order: KBZPayOrderModel?
)
