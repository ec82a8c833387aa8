/*
 * Models an HTTP body as one of four kinds: a byte array, a readable channel, a writer into a
 * channel, or plain content. Type, length and headers default to null, null and empty.
 */
package app.http.content

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.http.ContentType
import io.ktor.http.Headers

internal sealed class Content {

    open val contentType: ContentType? get() = null
    open val contentLength: Long? get() = null
    open val headers: Headers get() = Headers.Empty

    abstract class ByteArrayContent : Content() {
        abstract val bytes: ByteArray
    }

    abstract class ChannelContent : Content() {
        abstract val channel: ByteReadChannel
    }

    abstract class WriteChannelContent : Content() {
        abstract suspend fun writeTo(channel: ByteWriteChannel)
    }

    abstract class PlainContent : Content()
}
