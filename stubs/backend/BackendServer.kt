// Stand-in for the app's backend ("bionic" API, https://www.backend.example): a small working
// server on the JDK's com.sun.net.httpserver with every endpoint app.api.BionicApi calls. Its
// state lives in memory, seeded from <dataDir>/seed.json; <dataDir>/files/ is served under /files/
// (feeds, pages, OPML, the briefing PDF; feeds/city.xml also as /rss.xml) so runs fetch from this machine. "{base}" in the seed and
// in served text files stands for this server's own address. No AI: the chat answer is sentences
// picked from the text it is sent.
//
// Alone:      java -cp <classes and dependencies> backend.BackendServerKt [port] [dataDir]
// In-process: val server = BackendServer(); val port = server.start(0, File("stubs/backend/data")); ...; server.stop()
package backend

import com.lanletix.bionic.AddFeed
import com.lanletix.bionic.ArticlePage
import com.lanletix.bionic.BookmarkRequest
import com.lanletix.bionic.Briefing
import com.lanletix.bionic.ChatReply
import com.lanletix.bionic.ChatRequest
import com.lanletix.bionic.DiscoveredFeed
import com.lanletix.bionic.Discovery
import com.lanletix.bionic.FullText
import com.lanletix.bionic.Radar
import com.lanletix.bionic.RadarTopics
import com.lanletix.bionic.RemoteArticle
import com.lanletix.bionic.RemoteCategory
import com.lanletix.bionic.RemoteFeed
import com.lanletix.bionic.RemoteUser
import com.lanletix.bionic.SaveItemRequest
import com.lanletix.bionic.SavedItem
import com.lanletix.bionic.TrendNews
import com.lanletix.bionic.TrendTopic
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A sign-in the server knows; [chatQuota] and [requestsPerMinute] below 0 mean no limit. */
@Serializable
private data class Session(
    val sessionToken: String,
    val user: RemoteUser,
    val chatQuota: Int = -1,
    val requestsPerMinute: Int = -1,
)

/** The shape of seed.json. */
@Serializable
private data class Seed(
    val sessions: List<Session> = emptyList(),
    val categories: List<RemoteCategory> = emptyList(),
    val feeds: List<RemoteFeed> = emptyList(),
    val articles: Map<String, List<RemoteArticle>> = emptyMap(),
    val readArticles: List<String> = emptyList(),
    val savedItems: List<SavedItem> = emptyList(),
    val briefing: Briefing? = null,
    val radars: List<Radar> = emptyList(),
    val topics: Map<String, List<TrendTopic>> = emptyMap(),
    val news: Map<String, List<TrendNews>> = emptyMap(),
)

private class HttpError(val code: Int, val body: String) : Exception(body)

class BackendServer {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private lateinit var files: File
    private lateinit var base: String
    private val lock = Any()

    // State, seeded by start().
    private val sessions = mutableMapOf<String, Session>()
    private val chatsUsed = mutableMapOf<String, Int>()
    private val recentRequests = mutableMapOf<String, MutableList<Long>>()
    private val categories = mutableListOf<RemoteCategory>()
    private val feeds = mutableListOf<RemoteFeed>()
    private val articles = mutableMapOf<String, List<RemoteArticle>>()
    private val readArticles = linkedSetOf<String>()
    private val savedItems = mutableListOf<SavedItem>()
    private var briefing: Briefing? = null
    private val radars = mutableListOf<Radar>()
    private val topics = mutableMapOf<String, List<TrendTopic>>()
    private val news = mutableMapOf<String, List<TrendNews>>()
    private var nextId = 1

    /** Starts on 127.0.0.1:[port] (0 picks a free one), seeded from [dataDir]; returns the bound port. */
    fun start(port: Int = 0, dataDir: File = File("stubs/backend/data")): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val bound = http.address.port
        base = "http://127.0.0.1:$bound"
        files = File(dataDir, "files").canonicalFile
        val seedFile = File(dataDir, "seed.json")
        val seed = if (seedFile.exists()) json.decodeFromString(Seed.serializer(), seedFile.readText().replace("{base}", base)) else Seed()
        synchronized(lock) {
            seed.sessions.associateByTo(sessions) { it.sessionToken }
            categories += seed.categories
            feeds += seed.feeds
            articles += seed.articles
            readArticles += seed.readArticles
            savedItems += seed.savedItems
            briefing = seed.briefing
            radars += seed.radars
            topics += seed.topics
            news += seed.news
        }
        http.createContext("/") { exchange -> handle(exchange) }
        // Several threads, so the server can fetch its own /files/ while answering a call.
        executor = Executors.newCachedThreadPool().also { http.executor = it }
        http.start()
        server = http
        return bound
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            try {
                val path = exchange.requestURI.path
                if (path.startsWith("/files/")) {
                    serveFile(exchange, path.removePrefix("/files/"))
                } else if (path == "/rss.xml") {
                    // The host's own feed at a common feed path, for feed-path discovery.
                    serveFile(exchange, "feeds/city.xml")
                } else {
                    respond(exchange, 200, api(exchange, exchange.requestMethod, path))
                }
            } catch (e: HttpError) {
                respond(exchange, e.code, e.body)
            } catch (e: Exception) {
                respond(exchange, 400, error(e.message ?: e.toString()))
            }
        } finally {
            exchange.close()
        }
    }

    /** Answers one API call with its JSON text (or null for no body). */
    private fun api(exchange: HttpExchange, method: String, path: String): String? {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val session = synchronized(lock) { token?.let { sessions[it] } } ?: throw HttpError(401, error("unauthorized"))
        checkRate(session)
        val query = query(exchange)
        val body = exchange.requestBody.readBytes().decodeToString()
        return when {
            method == "GET" && path == "/api/morning-briefing/latest" ->
                encode(Briefing.serializer(), synchronized(lock) { briefing })

            method == "POST" && path == "/v1/ai/chat" -> {
                val request = json.decodeFromString(ChatRequest.serializer(), body)
                synchronized(lock) {
                    val used = chatsUsed[session.sessionToken] ?: 0
                    if (session.chatQuota in 0..used) {
                        throw HttpError(429, """{"error":{"code":"quota_exceeded","message":"Chat quota used up"}}""")
                    }
                    chatsUsed[session.sessionToken] = used + 1
                }
                encode(ChatReply.serializer(), ChatReply(pickSentences(request.messages.filter { it.role == "user" }.joinToString(" ") { it.content })))
            }

            method == "GET" && path == "/api/rss/categories" ->
                encode(ListSerializer(RemoteCategory.serializer()), synchronized(lock) { categories.toList() })

            method == "GET" && path == "/api/rss/feeds" ->
                encode(ListSerializer(RemoteFeed.serializer()), synchronized(lock) { feeds.toList() })

            method == "GET" && path == "/api/rss/feeds/articles" -> {
                val limit = query["limit"]?.toIntOrNull() ?: 30
                val page = synchronized(lock) {
                    (articles[query["feedId"]] ?: emptyList()).take(limit).map { it.copy(isRead = it.link in readArticles) }
                }
                encode(ArticlePage.serializer(), ArticlePage(page))
            }

            method == "POST" && path == "/api/rss/feeds" -> {
                val add = json.decodeFromString(AddFeed.serializer(), body)
                val title = fetch(add.url)?.let { titleOf(it) }
                synchronized(lock) {
                    val feed = feeds.find { it.url == add.url }
                        ?: RemoteFeed(id = "f${nextId++}", url = add.url, title = title, categoryId = add.categoryId, createdAt = Instant.now().toString())
                            .also { feeds += it }
                    encode(RemoteFeed.serializer(), feed)
                }
            }

            method == "DELETE" && path.startsWith("/api/rss/feeds/") -> {
                val id = path.removePrefix("/api/rss/feeds/")
                synchronized(lock) {
                    if (!feeds.removeAll { it.id == id }) throw HttpError(404, error("no feed $id"))
                    articles.remove(id)
                }
                null
            }

            method == "GET" && path == "/api/rss/read-articles" ->
                encode(ListSerializer(String.serializer()), synchronized(lock) { readArticles.toList() })

            method == "POST" && path == "/api/rss/read-articles" -> {
                val url = json.decodeFromString(JsonObject.serializer(), body)["url"]?.jsonPrimitive?.content
                    ?: throw HttpError(400, error("url missing"))
                synchronized(lock) { readArticles += url }
                null
            }

            method == "GET" && path == "/api/rss/article" -> {
                val url = query["url"] ?: throw HttpError(400, error("url missing"))
                encode(FullText.serializer(), fullText(url))
            }

            method == "GET" && path == "/api/rss/discover" -> {
                val url = query["url"] ?: throw HttpError(400, error("url missing"))
                encode(Discovery.serializer(), discover(url))
            }

            method == "POST" && path == "/api/bookmarks" -> {
                val bookmark = json.decodeFromString(BookmarkRequest.serializer(), body)
                encode(SavedItem.serializer(), save(SaveItemRequest(url = bookmark.url, title = bookmark.title, notes = bookmark.notes)))
            }

            method == "GET" && path == "/api/saved-items" ->
                encode(ListSerializer(SavedItem.serializer()), synchronized(lock) { savedItems.toList() })

            method == "POST" && path == "/api/saved-items" ->
                encode(SavedItem.serializer(), save(json.decodeFromString(SaveItemRequest.serializer(), body)))

            method == "DELETE" && path.startsWith("/api/saved-items/") -> {
                val id = path.removePrefix("/api/saved-items/")
                synchronized(lock) {
                    if (!savedItems.removeAll { it.id == id }) throw HttpError(404, error("no saved item $id"))
                }
                null
            }

            method == "GET" && path == "/api/trendradar/radars" ->
                encode(ListSerializer(Radar.serializer()), synchronized(lock) { radars.toList() })

            method == "GET" && path.startsWith("/api/trendradar/radars/") && path.endsWith("/topics") -> {
                val id = path.removePrefix("/api/trendradar/radars/").removeSuffix("/topics")
                val list = synchronized(lock) { topics[id] } ?: throw HttpError(404, error("no radar $id"))
                encode(RadarTopics.serializer(), RadarTopics(list))
            }

            method == "GET" && path.startsWith("/api/trendradar/topics/") && path.endsWith("/news") -> {
                val topic = path.removePrefix("/api/trendradar/topics/").removeSuffix("/news")
                encode(ListSerializer(TrendNews.serializer()), synchronized(lock) { news[topic] ?: emptyList() })
            }

            else -> throw HttpError(404, error("no endpoint $method $path"))
        }
    }

    /** More calls in the last minute than the session may make give a plain 429. */
    private fun checkRate(session: Session) {
        if (session.requestsPerMinute < 0) return
        val now = System.currentTimeMillis()
        synchronized(lock) {
            val recent = recentRequests.getOrPut(session.sessionToken) { mutableListOf() }
            recent.removeAll { now - it > 60_000 }
            if (recent.size >= session.requestsPerMinute) throw HttpError(429, error("Too many requests, try again later"))
            recent += now
        }
    }

    private fun save(request: SaveItemRequest): SavedItem = synchronized(lock) {
        savedItems.find { it.url == request.url }?.let { return it }
        SavedItem(
            id = "s${nextId++}", url = request.url, title = request.title, tags = request.tags,
            notes = request.notes, createdAt = Instant.now().toString(),
        ).also { savedItems += it }
    }

    /** The text of [url], or null when it can't be fetched. */
    private fun fetch(url: String): String? = runCatching {
        val connection = URI(url).toURL().openConnection()
        connection.connectTimeout = 5_000
        connection.readTimeout = 5_000
        connection.getInputStream().use { it.readBytes().decodeToString() }
    }.getOrNull()

    private fun fullText(url: String): FullText {
        val html = fetch(url) ?: return FullText()
        val paragraphs = Regex("(?is)<p[^>]*>(.*?)</p>").findAll(html).map { plain(it.groupValues[1]) }.filter { it.isNotEmpty() }.toList()
        return FullText(
            title = titleOf(html).orEmpty(),
            content = paragraphs.joinToString("") { "<p>$it</p>" },
            textContent = paragraphs.joinToString("\n\n"),
            siteName = URI(url).host.orEmpty(),
            success = paragraphs.isNotEmpty(),
        )
    }

    /** The page itself when it is a feed, else the feeds its <link rel="alternate"> tags name. */
    private fun discover(url: String): Discovery {
        val text = fetch(url) ?: return Discovery(siteUrl = url)
        if (Regex("(?i)<(rss|feed|rdf:RDF)[\\s>]").containsMatchIn(text)) {
            val type = if (Regex("(?i)<feed[\\s>]").containsMatchIn(text)) "atom" else "rss"
            return Discovery(url, titleOf(text).orEmpty(), listOf(DiscoveredFeed(url, titleOf(text).orEmpty(), type, "high")))
        }
        val found = Regex("(?i)<link\\b[^>]*>").findAll(text).map { it.value }
            .filter { Regex("(?i)rel=[\"']alternate[\"']").containsMatchIn(it) && Regex("(?i)(rss|atom)\\+xml").containsMatchIn(it) }
            .mapNotNull { tag ->
                val href = Regex("(?i)href=[\"']([^\"']+)[\"']").find(tag)?.groupValues?.get(1) ?: return@mapNotNull null
                val title = Regex("(?i)title=[\"']([^\"']*)[\"']").find(tag)?.groupValues?.get(1).orEmpty()
                val type = if (tag.contains("atom", ignoreCase = true)) "atom" else "rss"
                DiscoveredFeed(URI(url).resolve(href).toString(), title, type, "high")
            }.toList()
        return Discovery(url, titleOf(text).orEmpty(), found)
    }

    private fun titleOf(text: String): String? =
        Regex("(?is)<title[^>]*>(.*?)</title>").find(text)?.groupValues?.get(1)?.let { plain(it.removePrefix("<![CDATA[").removeSuffix("]]>")) }

    private fun plain(html: String): String = html.replace(Regex("<[^>]+>"), " ")
        .replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
        .replace(Regex("\\s+"), " ").trim()

    private fun serveFile(exchange: HttpExchange, name: String) {
        val file = File(files, name).canonicalFile
        if (!file.path.startsWith(files.path + File.separator) || !file.isFile) throw HttpError(404, error("no file $name"))
        val type = when (file.extension.lowercase()) {
            "xml", "rss" -> "application/rss+xml; charset=utf-8"
            "atom" -> "application/atom+xml; charset=utf-8"
            "html", "htm" -> "text/html; charset=utf-8"
            "opml" -> "text/x-opml; charset=utf-8"
            "json" -> "application/json; charset=utf-8"
            "pdf" -> "application/pdf"
            else -> "application/octet-stream"
        }
        val bytes = if (type.endsWith("utf-8")) file.readText().replace("{base}", base).encodeToByteArray() else file.readBytes()
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun respond(exchange: HttpExchange, code: Int, text: String?) {
        if (text == null) {
            exchange.sendResponseHeaders(204, -1)
            return
        }
        val bytes = text.encodeToByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun <T> encode(serializer: KSerializer<T>, value: T?): String =
        if (value == null) "null" else json.encodeToString(serializer, value)

    private fun error(message: String): String =
        json.encodeToString(JsonObject.serializer(), JsonObject(mapOf("error" to JsonPrimitive(message))))

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private companion object {
        /** Up to three of the longest sentences (five words or more) of [text], in their order. */
        fun pickSentences(text: String): String {
            val sentences = text.replace(Regex("\\s+"), " ").trim().split(Regex("(?<=[.!?])\\s+"))
                .filter { it.split(' ').size >= 5 }
            val picked = sentences.sortedByDescending { it.length }.take(3).toSet()
            return sentences.filter { it in picked }.joinToString(" ")
        }
    }
}

/** Starts the stand-in: args [port (default 8080)] [dataDir (default stubs/backend/data)]; runs until killed. */
fun main(args: Array<String>) {
    val dataDir = File(args.getOrNull(1) ?: "stubs/backend/data")
    val port = BackendServer().start(args.getOrNull(0)?.toInt() ?: 8080, dataDir)
    println("Backend stand-in on http://127.0.0.1:$port (data: ${dataDir.path}); -Dbionic.baseUrl=http://127.0.0.1:$port")
}
