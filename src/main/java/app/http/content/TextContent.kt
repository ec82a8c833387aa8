/*
 * Carries a string body as byte-array content with a required content type, and encodes the text
 * only when the bytes are first read.
 */
package app.http.content

import io.ktor.http.charset
import io.ktor.utils.io.charsets.encodeToByteArray
import kotlin.LazyThreadSafetyMode
import kotlin.text.Charsets
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode

internal class TextContent(
    val text: String,
    override val contentType: ContentType,
    status: HttpStatusCode? = null
) : Content.ByteArrayContent() {

    // Encoded with the content type's charset, UTF-8 when it has none
    override val bytes: ByteArray by lazy(LazyThreadSafetyMode.NONE) {
        (contentType.charset() ?: Charsets.UTF_8).newEncoder().encodeToByteArray(text, 0, text.length)
    }

    /**
     * Reading the length forces that encoding, so it counts bytes rather than characters: "é" in
     * UTF-8 gives 2.
     */
    override val contentLength: Long
        get() = bytes.size.toLong()

    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
