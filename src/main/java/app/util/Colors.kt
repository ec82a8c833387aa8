package app.util

import android.graphics.Color

/** The colour that Color.parseColor reads from the value, or null for an empty value or one that it cannot read. */
fun parseColorOrNull(value: String?): Int? = if (value.isNullOrEmpty()) null else try {
    Color.parseColor(value)
} catch (e: IllegalArgumentException) {
    null
}
