/*
 * Sends HTTP requests through OkHttp on the IO dispatcher, optionally with a bearer token, and
 * returns the body text for 2xx statuses. Transport failures become TimeoutException or
 * NetworkException. Other replies are decoded as an ErrorBody, whose error field may be a string
 * or an object with code and message, and are then mapped by status to an exception.
 */
package app.api

import com.lanletix.bionic.ErrorBody
import java.io.IOException
import java.io.InterruptedIOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class ApiClient internal constructor(
    private val baseUrl: String,
    private val httpClient: OkHttpClient,
    private val tokenProvider: () -> String?,
    private val json: Json,
) {

    /**
     * Führt die Anfrage aus und liefert den Antworttext. Fehlerantworten werden anhand
     * des Statuscodes und des `ErrorBody` in die passende Exception übersetzt.
     */
    suspend fun callRaw(
        path: String,
        method: String,
        body: RequestBody?,
        authenticated: Boolean,
    ): String = withContext(Dispatchers.IO) {
        val builder = Request.Builder()
        // The path is appended verbatim, with no slash inserted between baseUrl and path.
        builder.url(baseUrl + path)
        builder.method(method, body)
        if (authenticated) {
            val token = tokenProvider()
            // A null token sends the request without an Authorization header instead of failing.
            if (token != null) {
                builder.header("Authorization", "Bearer $token")
            }
        }

        val response = try {
            httpClient.newCall(builder.build()).execute()
        } catch (e: InterruptedIOException) {
            // This catch must come before IOException because InterruptedIOException is a subclass
            // of it; otherwise timeouts would surface as NetworkException.
            throw TimeoutException(e.message ?: "Zeitüberschreitung", e)
        } catch (e: IOException) {
            throw NetworkException(e.message ?: "Netzwerkfehler", e)
        }

        // use closes the response on every path, including the throw below.
        response.use {
            val text = response.body?.string() ?: ""
            val code = response.code
            if (code in 200..299) {
                return@withContext text
            }

            // Any decode failure, such as an HTML error page, yields a null error, so the message
            // becomes empty.
            val error = runCatching {
                json.decodeFromString(ErrorBody.serializer(), text).error
            }.getOrNull()
            val errorCode = (error as? JsonObject)?.get("code")?.jsonPrimitive?.contentOrNull
            val message = when (error) {
                is JsonPrimitive -> error.contentOrNull
                is JsonObject -> error["message"]?.jsonPrimitive?.contentOrNull
                else -> null
            } ?: ""
            // Ohne verwertbare Meldung wird der Anfang des Antworttexts verwendet.
            val detail = if (message.isBlank()) text.take(200) else message

            // The quota branch must precede the generic 429 branch. For example, 503 with a blank
            // message and body "down" gives ServerException("HTTP 503: down"), while 401 and 429
            // details carry no "HTTP" prefix.
            throw when {
                code == 401 -> AuthException(detail, null)
                code == 429 && errorCode == "quota_exceeded" -> QuotaExceededException(detail, null)
                code == 429 -> RateLimitException(detail, null)
                code >= 500 -> ServerException("HTTP $code: $detail", null)
                else -> ApiException("HTTP $code: $detail", null)
            }
        }
    }
}
