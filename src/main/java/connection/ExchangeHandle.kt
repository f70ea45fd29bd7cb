@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package connection

import okhttp3.internal.http.ExchangeCodec

/** The exchange of a [ConnectionCall]: the codec that a cancel stops. */
class ExchangeHandle(@JvmField val codec: ExchangeCodec)
