@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package app.http

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.internal.http.ExchangeCodec
import okio.BufferedSource

/**
 * What one HTTP/1 exchange shares with its response body sources: the state (5 while a body is
 * read, 6 once it is done), the client whose cookie jar takes the trailers, the connection that is
 * told to take no new exchanges after a failure, the response source, the header reader over it,
 * and the trailers of a chunked body.
 */
class Http1Exchange(
    var state: Int,
    val client: OkHttpClient?,
    val connection: ExchangeCodec.Carrier,
    val source: BufferedSource,
    val headersReader: HeaderReader = HeaderReader(source),
) {
    var trailers: Headers? = null
}
