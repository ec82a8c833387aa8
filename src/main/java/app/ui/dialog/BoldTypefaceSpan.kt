/*
 * A TypefaceSpan that draws and measures text with a fixed Typeface. Where the paint's previous
 * typeface had bold or italic and the new one lacks it, the style is faked with paint settings.
 */
package app.ui.dialog

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class BoldTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(textPaint: TextPaint) {
        applyTypeface(textPaint, typeface)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint, typeface)
    }

    fun applyTypeface(paint: Paint, tf: Typeface) {
        val oldStyle: Int = paint.typeface?.style ?: 0
        // fake keeps the style bits the old typeface had and tf lacks: old BOLD_ITALIC (3) with a
        // NORMAL tf gives 3, so both are faked; old BOLD with a BOLD tf gives 0.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }
}
