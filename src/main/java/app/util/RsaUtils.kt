package app.util

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher

/**
 * RSA helpers for the card and wallet payment pages: keys come as Base64 X.509 text, and data longer than one RSA
 * block is processed block by block.
 */
object RsaUtils {

    @JvmStatic
    fun toRsaPublicKey(base64Key: String): Key =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decode(base64Key)))

    /** Runs the cipher over data in blocks: keyBits / 8 bytes to decrypt, 11 fewer (PKCS#1 padding) to encrypt. */
    @JvmStatic
    fun cipherBlocks(cipher: Cipher, mode: Int, data: ByteArray, keyBits: Int): ByteArray {
        val block = if (mode == Cipher.DECRYPT_MODE) keyBits / 8 else keyBits / 8 - 11
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < data.size) {
            val length = minOf(block, data.size - offset)
            out.write(cipher.doFinal(data, offset, length))
            offset += length
        }
        return out.toByteArray()
    }

    @JvmStatic
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.DEFAULT)

    @JvmStatic
    fun decode(text: String?): ByteArray = Base64.decode(text ?: "", Base64.DEFAULT)

    /** The text encrypted with the public key, as one line of Base64. */
    @JvmStatic
    fun encryptData(text: String, key: Key): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val bits = (key as RSAPublicKey).modulus.bitLength()
        return Base64.encodeToString(cipherBlocks(cipher, Cipher.ENCRYPT_MODE, text.toByteArray(Charsets.UTF_8), bits), Base64.NO_WRAP)
    }
}
