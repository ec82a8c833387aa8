// Stand-in for the MDetect library (me.myatminsoe.mdetect, not on Maven Central): tells whether the device shows
// Myanmar text with a Unicode font and converts text for a Zawgyi device.
package me.myatminsoe.mdetect

import android.content.Context

object MDetect {

    /** Called once from the application; the stand-in reads the font setting on each call, so it keeps nothing. */
    @JvmStatic
    fun init(context: Context) {
    }

    /**
     * The device's Myanmar font. Android ships a Unicode Myanmar font, so a device counts as Unicode unless the
     * system property "mdetect.font" names zawgyi (a host that stands in for a Zawgyi phone sets it).
     */
    @JvmStatic
    fun isUnicode(): Boolean = !"zawgyi".equals(System.getProperty("mdetect.font"), ignoreCase = true)

    /** Text written in Unicode, as the device should show it. */
    @JvmStatic
    fun getText(text: String?): String {
        val value = text ?: ""
        return if (isUnicode()) value else Rabbit.uni2zg(value)
    }
}
