package app.text

import java.security.MessageDigest

/**
 * Signs the KBZPay request strings: the SHA-256 of the UTF-8 text, as upper-case hex.
 */
object SHAJava {

    @JvmStatic
    fun getSHA256Str(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02X".format(it) }
}
