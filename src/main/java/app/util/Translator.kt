package app.util

import me.myatminsoe.mdetect.MDetect
import me.myatminsoe.mdetect.Rabbit

/**
 * The app's texts are written in Unicode. On a device whose Myanmar font is Zawgyi they are shown converted.
 */
object Translator {

    /** Whether the device shows Myanmar text in Unicode (then the app applies its Padauk typeface). */
    @JvmStatic
    fun isUnicode(): Boolean = MDetect.isUnicode()

    /** The Unicode text as this device should show it. */
    @JvmStatic
    fun translate(text: String?): String = MDetect.getText(text)
}

/** Unicode text converted to Zawgyi. */
fun String.toZawgyi(): String = Rabbit.uni2zg(this)

/** Zawgyi text converted to Unicode. */
fun String.toUnicode(): String = Rabbit.zg2uni(this)
