package app.api

import java.io.IOException

// The errors ApiClient turns a failed call into; the callers tell them apart by type.

/** The request never got an answer: no connection, DNS, refused, reset. */
class NetworkException(message: String, cause: Throwable?) : IOException(message, cause)

/** The request got no answer in time. */
class TimeoutException(message: String, cause: Throwable?) : IOException(message, cause)

/** HTTP 401: the session is missing, unknown or expired. */
class AuthException(message: String, cause: Throwable?) : IOException(message, cause)

/** Any other error status; the message is the server's detail. */
open class ApiException(message: String, cause: Throwable?) : IOException(message, cause)

/** HTTP 5xx: the server (or the proxy in front of it) failed. */
class ServerException(message: String, cause: Throwable?) : ApiException(message, cause)

/** HTTP 429 with error code "quota_exceeded": the account's quota is used up. */
class QuotaExceededException(message: String, cause: Throwable?) : ApiException(message, cause)

/** HTTP 429 without a quota code: too many requests for now. */
class RateLimitException(message: String, cause: Throwable?) : ApiException(message, cause)
