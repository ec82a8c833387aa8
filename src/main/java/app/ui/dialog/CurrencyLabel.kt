/*
 * Maps a currency code to a display label, ignoring case. "ks" and "mmk" both give "Ks", "usd"
 * gives "USD" and "mpt_point" gives "MPT Point". Anything else comes back unchanged, so "EUR"
 * stays "EUR".
 */
package app.ui.dialog

object CurrencyLabel {
@JvmStatic
fun toDisplayCurrency(c: String): String {
    var result: String?
    when (c.toLowerCase()) {
        "ks" -> {
            result = String.format("Ks")
        }
        "usd" -> {
            result = String.format("USD")
        }
        "mmk" -> {
            result = String.format("Ks")
        }
        "mpt_point" -> {
            result = String.format("MPT Point")
        }
        else -> {
            result = c
        }
    }
    return result
}
}
