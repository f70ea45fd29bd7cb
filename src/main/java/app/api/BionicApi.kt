package app.api

import app.auth.TokenStore
import com.lanletix.bionic.AddFeed
import com.lanletix.bionic.ArticlePage
import com.lanletix.bionic.BookmarkRequest
import com.lanletix.bionic.Briefing
import com.lanletix.bionic.ChatMessage
import com.lanletix.bionic.ChatReply
import com.lanletix.bionic.ChatRequest
import com.lanletix.bionic.Discovery
import com.lanletix.bionic.FullText
import com.lanletix.bionic.Radar
import com.lanletix.bionic.RadarTopics
import com.lanletix.bionic.RemoteCategory
import com.lanletix.bionic.RemoteFeed
import com.lanletix.bionic.SaveItemRequest
import com.lanletix.bionic.SavedItem
import com.lanletix.bionic.TrendNews
import com.lanletix.bionic.TrendTopic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URLEncoder

/**
 * Client for the backend's REST endpoints. Request and response bodies are JSON,
 * encoded and decoded with [json].
 */
class BionicApi(private val client: OkHttpClient, private val tokenStore: TokenStore) {

    // A setting: runs and tests point it at their own server with -Dbionic.baseUrl=http://127.0.0.1:PORT.
    val baseUrl: String get() = System.getProperty("bionic.baseUrl") ?: "https://www.backend.example"

    /**
     * Fields the server adds don't break decoding, but missing required fields still do.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** GET request on [path] (relative to [baseUrl]), decoded as [T]. */
    private suspend inline fun <reified T> get(path: String): T =
        json.decodeFromString(request("GET", path))

    /**
     * Runs the call on the IO dispatcher and returns the response body as text;
     * with [auth] the bearer token is attached. A failed call throws the typed error of
     * [ApiClient] (AuthException, NetworkException, ...).
     */
    private suspend fun request(
        method: String,
        path: String,
        body: RequestBody? = null,
        auth: Boolean = true,
    ): String = ApiClient(baseUrl, client, tokenStore::token, json).callRaw(path, method, body, auth)

    // ── Dashboard / AI ────────────────────────────────────────────────────────
    suspend fun fetchBriefing(): Briefing? = get("/api/morning-briefing/latest")

    suspend fun chat(messages: List<ChatMessage>): String {
        val body = json.encodeToString(ChatRequest(messages))
            .toRequestBody(jsonMedia)
        // Only the reply text reaches the caller.
        return json.decodeFromString<ChatReply>(
            request("POST", "/v1/ai/chat", body),
        ).text
    }

    // ── RSS: Browse ──────────────────────────────────────────────────────────
    suspend fun fetchCategories(): List<RemoteCategory> = get("/api/rss/categories")
    suspend fun fetchFeeds(): List<RemoteFeed> = get("/api/rss/feeds")
    suspend fun fetchFeedArticles(feedId: String, limit: Int): ArticlePage =
        get(qs("/api/rss/feeds/articles", "feedId" to feedId, "limit" to limit.toString()))

    // ── RSS: Reader ──────────────────────────────────────────────────────────
    suspend fun fetchReadArticles(): List<String> = get("/api/rss/read-articles")
    suspend fun fetchArticle(url: String): FullText = get(qs("/api/rss/article", "url" to url))
    suspend fun markArticleRead(url: String) {
        val body = json.encodeToString(mapOf("url" to url)).toRequestBody(jsonMedia)
        request("POST", "/api/rss/read-articles", body)
    }

    // ── RSS: Add ───────────────────────────────────────────────────────────────
    suspend fun discoverFeed(url: String): Discovery =
        get(qs("/api/rss/discover", "url" to url))

    suspend fun addFeed(categoryId: String, url: String): RemoteFeed {
        val body = json.encodeToString(AddFeed(categoryId, url)).toRequestBody(jsonMedia)
        return json.decodeFromString(
            request("POST", "/api/rss/feeds", body),
        )
    }

    suspend fun deleteFeed(feedId: String) {
        request("DELETE", "/api/rss/feeds/$feedId")
    }

    // ── Bookmarks ──────────────────────────────────────────────────────────────
    suspend fun addBookmark(bookmark: BookmarkRequest): SavedItem {
        val body = json.encodeToString(bookmark).toRequestBody(jsonMedia)
        return json.decodeFromString(
            request("POST", "/api/bookmarks", body),
        )
    }

    suspend fun fetchSavedItems(): List<SavedItem> = get("/api/saved-items")

    suspend fun saveItem(body: SaveItemRequest): SavedItem =
        json.decodeFromString(
            request(
                "POST",
                "/api/saved-items",
                json.encodeToString(body).toRequestBody(jsonMedia),
            ),
        )

    // ── Trend radar ────────────────────────────────────────────────────────────
    suspend fun fetchRadars(): List<Radar> = get("/api/trendradar/radars")
    /**
     * radarId goes into the path as given; only parameters passed through qs() are URL-encoded.
     */
    suspend fun fetchRadarTopics(radarId: String): List<TrendTopic> =
        get<RadarTopics>("/api/trendradar/radars/$radarId/topics").topics
    /**
     * topicName is URL-encoded as one path segment.
     */
    suspend fun fetchTrendNews(topicName: String): List<TrendNews> =
        get(qs("/api/trendradar/topics/${URLEncoder.encode(topicName, "UTF-8").replace("+", "%20")}/news",
            "showRead" to "true", "since" to "30"))

    // ── Helpers ────────────────────────────────────────────────────────────────
    /** Adds the URL-encoded query parameters to [path] and returns it without the base URL. */
    private fun qs(path: String, vararg params: Pair<String, String>): String {
        val builder = (baseUrl + path).toHttpUrl().newBuilder()
        for ((name, value) in params) {
            builder.addQueryParameter(name, value)
        }
        // The URL is built in full only so HttpUrl can encode the parameters; the base is then
        // stripped because request() prepends it again. This only works while baseUrl is already
        // in HttpUrl's canonical form (lowercase host, no trailing slash), or the prefix won't
        // match.
        return builder.build().toString().removePrefix(baseUrl)
    }

    suspend fun deleteSavedItem(itemId: String) {
        request("DELETE", "/api/saved-items/$itemId")
    }

    private companion object {
        val jsonMedia = "application/json".toMediaType()
    }
}
