/*
 * Holds five wallet balances as strings, decoded from JSON by WalletModelJsonAdapter; the JSON key
 * profix fills profit.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletModel(
        @Json(name = "cash") val cash: String,
        @Json(name = "point") val point: String,
        @Json(name = "coin") val coin: String,
        @Json(name = "emoney") val eMoney: String,
        @Json(name = "profix") val profit: String
)
