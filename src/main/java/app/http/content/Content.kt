package app.http.content

import async.io.channels.ReadChannel
import async.io.channels.WriteChannel
import net.web.http.ContentType
import net.web.http.Headers

/**
 * Sealed, so every body is exactly one of the four shapes below; by default it reports no content
 * type and no known length.
 */
internal sealed class Content {

    open val contentType: ContentType? get() = null
    open val contentLength: Long? get() = null
    open val headers: Headers get() = Headers.Default

    abstract class ByteArrayContent : Content() {
        abstract val bytes: ByteArray
    }

    abstract class ChannelContent : Content() {
        abstract val channel: ReadChannel
    }

    abstract class WriteChannelContent : Content() {
        abstract suspend fun writeTo(channel: WriteChannel)
    }

    abstract class PlainContent : Content()
}
