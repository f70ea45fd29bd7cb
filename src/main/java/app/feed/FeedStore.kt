package app.feed

import android.content.Context
import android.content.SharedPreferences
import com.lanletix.fanfold.sync.PendingOp
import app.sync.SyncJson
import kotlinx.serialization.builtins.ListSerializer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

// -- local storage: issues, bookmarks, sources, read-state, settings -------

/**
 * The IO side of the store: JSON read/write of the archive, the issue
 * cache, bookmarks, sources, read-state, the edition order, summaries,
 * pending sync ops, reading positions and failure counts. Issue reads and
 * writes are synchronized on the store, and issue files are written via a
 * temp file and rename. Bookmarks and sources are committed synchronously;
 * other preferences are applied.
 */
class FeedStore(context: Context) {
    /**
     * Bookmarks, sources, edition order, reading positions and failure counts live here;
     * read-state, summaries and the pending queue live in the sync file.
     */
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("fanfold", Context.MODE_PRIVATE)
    val syncPrefs: SharedPreferences = context.getSharedPreferences("fanfold.sync", Context.MODE_PRIVATE)
    /**
     * Created up front so later writes never hit a missing directory. This holds the last fetch,
     * read by readCachedIssue.
     */
    val issuesDir = File(context.filesDir, "issues").apply { mkdirs() }
    /**
     * Holds the merged issue written by saveIssue and read by readIssue and readFetchedAt.
     */
    private val archiveDir = File(context.filesDir, "archive").apply { mkdirs() }

    // JSON codec for articles: paragraphs are stored under `p`, the image
    // under `img`.
    fun Article.toJson(): JSONObject = JSONObject()
        .put("id", id).put("title", title).put("author", author ?: "")
        .put("link", link ?: "").put("published", published ?: 0L)
        .put("p", JSONArray(paragraphs))
        .put("img", image ?: "")

    /**
     * Blank author, link or image and a zero or missing published all become null, matching the ""
     * and 0L that toJson writes. Paragraphs are filtered again on every load.
     */
    fun JSONObject.toArticle(): Article = Article(
        id = getString("id"), title = getString("title"),
        author = optString("author").ifBlank { null },
        link = optString("link").ifBlank { null },
        published = optLong("published").takeIf { it > 0 },
        paragraphs = getJSONArray("p").let { a -> (0 until a.length()).map { a.getString(it) } }
            // Filter the paragraphs against the title at load time.
            .let { ParagraphFilter.filterParagraphs(getString("title"), it) },
        image = optString("img").ifBlank { null },
    )

    /** The current issue — metadata plus articles. */
    @Synchronized
    fun readIssue(source: Source): Archive = runCatching {
        // Any failure here falls back to the cached fetch: a missing file, bad JSON, or a missing
        // key.
        val j = JSONObject(issueFile(source).readText())
        val arts = j.getJSONArray("articles")
        val eds = j.getJSONArray("edition")
        Archive(
            articles = (0 until arts.length()).map { i ->
                val o = arts.getJSONObject(i)
                // "seen" is required, so a single entry without it rejects the whole stored issue.
                Shelved(o.toArticle(), o.getLong("seen"))
            },
            number = j.getInt("no"),
            edition = (0 until eds.length()).map { eds.getString(it) },
        )
    }.getOrNull() ?: readCachedIssue(source)?.let { cached ->
        // No merged issue yet: seed it from the last fetch.
        Archive(cached.articles.map { Shelved(it, cached.fetchedAt) }, 0, emptyList())
    } ?: Archive.EMPTY

    /**
     * Both directories name their files by source id.
     */
    fun issueFile(source: Source) = File(archiveDir, "${source.id}.json")

    /**
     * Returns null when the cache file is missing or malformed.
     */
    fun readCachedIssue(source: Source): Issue? = runCatching {
        val j = JSONObject(File(issuesDir, "${source.id}.json").readText())
        val arr = j.getJSONArray("articles")
        Issue(
            source = source,
            articles = (0 until arr.length()).map { arr.getJSONObject(it).toArticle() },
            fetchedAt = j.getLong("fetchedAt"),
            fromCache = true,
        )
    }.getOrNull()

    /**
     * Reads the merged issue file, not the cache. Returns null until saveIssue has written it.
     */
    fun readFetchedAt(source: Source): Long? =
        runCatching { JSONObject(issueFile(source).readText()).getLong("fetchedAt") }.getOrNull()

    /** Synchronized so concurrent refreshes can't interleave. Written via a
     *  temp file and rename so a crash mid-write can't leave a truncated file. */
    @Synchronized
    fun saveIssue(source: Source, archive: Archive, fetchedAt: Long) {
        // "seen" shares the article's JSON object, so its name must not clash with a key written
        // by toJson.
        val arr = JSONArray().apply { archive.articles.forEach { put(it.article.toJson().put("seen", it.seen)) } }
        val j = JSONObject()
            .put("no", archive.number)
            .put("edition", JSONArray(archive.edition))
            .put("articles", arr)
            .put("fetchedAt", fetchedAt)
        // The temp file sits in the same directory, so the rename stays within one filesystem.
        val tmp = File(archiveDir, "${source.id}.tmp")
        tmp.writeText(j.toString())
        tmp.renameTo(issueFile(source))
    }

    fun loadBookmarks(): List<Bookmark> {
        val arr = JSONArray(prefs.getString("bookmarks", "[]"))
        return (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            Bookmark(
                sourceId = o.getString("s"), articleId = o.getString("a"),
                articleTitle = o.getString("t"), pageInArticle = o.getInt("p"),
                createdAt = o.getLong("c"), link = o.optString("l").ifBlank { null },
                synced = o.optBoolean("y"),
            )
        }
    }

    /** Persist bookmarks. Synchronous (commit). */
    fun saveBookmarks(list: List<Bookmark>) {
        val arr = JSONArray()
        list.forEach {
            arr.put(JSONObject()
                .put("s", it.sourceId).put("a", it.articleId)
                .put("t", it.articleTitle).put("p", it.pageInArticle)
                .put("c", it.createdAt).put("l", it.link ?: "")
                .put("y", it.synced))
        }
        // commit writes before returning, unlike the apply calls elsewhere.
        prefs.edit().putString("bookmarks", arr.toString()).commit()
    }

    // -- summaries -----------------------------------------------------

    fun loadSummary(id: String): String? =
        JSONObject(syncPrefs.getString("summaries", "{}")).optString(id).takeIf { it.isNotBlank() }

    fun loadSources(): List<Source> {
        // Defaults are used only when nothing was ever saved. A saved empty list stays empty.
        val raw = prefs.getString("sources", null) ?: return DefaultSources.feeds
        val arr = JSONArray(raw)
        return (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            // A missing or unknown kind reads as FEED. A missing categoryOrder reads as MAX_VALUE.
            Source(
                id = o.getString("id"), title = o.getString("title"), url = o.getString("url"),
                remoteId = o.optString("remoteId").ifBlank { null },
                category = o.optString("category").ifBlank { null },
                categoryOrder = o.optInt("categoryOrder", Int.MAX_VALUE),
                kind = runCatching { FeedSection.valueOf(o.optString("kind")) }
                    .getOrDefault(FeedSection.FEED),
                color = o.optString("color").ifBlank { null },
            )
        }
    }

    /** Persist the subscriptions. Synchronous (commit). */
    fun saveSources(list: List<Source>) {
        // At most three native feeds are kept; sources of other kinds pass
        // through in their original order.
        var feeds = 0
        // ++feeds runs only for FEED items because || short-circuits. For example, F F X F F keeps
        // F F X F.
        val kept = list.filter { it.kind != FeedSection.FEED || ++feeds <= 3 }
        val arr = JSONArray()
        kept.forEach {
            arr.put(JSONObject().put("id", it.id).put("title", it.title).put("url", it.url)
                .put("remoteId", it.remoteId ?: "").put("category", it.category ?: "")
                .put("color", it.color ?: "")
                .put("categoryOrder", it.categoryOrder).put("kind", it.kind.name))
        }
        prefs.edit().putString("sources", arr.toString()).commit()
    }

    /**
     * A missing value makes !! throw inside runCatching, so missing and unknown names both give
     * OLDEST_FIRST.
     */
    fun loadEditionOrder(): SortOrder =
        runCatching { SortOrder.valueOf(prefs.getString(KEY_EDITION_ORDER, null)!!) }
            .getOrDefault(SortOrder.OLDEST_FIRST)

    // -- read state ----------------------------------------------------

    fun loadReadLinks(): HashSet<String> {
        val arr = JSONArray(syncPrefs.getString("readLinks", "[]"))
        return HashSet((0 until arr.length()).map { arr.getString(it) })
    }

    fun saveReadLinks(links: Set<String>) =
        syncPrefs.edit().putString("readLinks", JSONArray(links.toList()).toString()).apply()

    fun loadMarkedLinks(): Set<String> {
        val arr = JSONArray(syncPrefs.getString("markedLinks", "[]"))
        return (0 until arr.length()).map { arr.getString(it) }.toSet()
    }

    // -- sync-op queue (pending ops survive a process kill) ------------

    fun loadPendingOps(): List<PendingOp> {
        val raw = syncPrefs.getString("pending", "[]") ?: "[]"
        // A queue that no longer decodes yields an empty list instead of throwing.
        return runCatching { SyncJson.decodeFromString(ListSerializer(PendingOp.serializer()), raw) }
            .getOrDefault(emptyList())
    }

    fun savePendingOps(ops: List<PendingOp>) =
        syncPrefs.edit().putString("pending", SyncJson.encodeToString(ListSerializer(PendingOp.serializer()), ops)).apply()

    // -- reading position (persisted so a kill restores where you were) -

    fun readingPosition(sourceId: String): ReadingPosition {
        // With no saved position this gives a null article and page 0.
        val id = prefs.getString("pos.$sourceId.a", null)
        val page = prefs.getInt("pos.$sourceId.p", 0)
        return ReadingPosition(id, page)
    }

    // -- fetch-failure tracking ---------------------------------------

    /** Record a fetch outcome for [source], keeping its consecutive-failure count. */
    @Synchronized
    fun recordFailure(source: Source, ok: Boolean) {
        val key = "fail.${source.id}"
        // Success resets the count to 0. Each failure adds one to the stored count.
        val next = if (ok) 0 else prefs.getInt(key, 0) + 1
        prefs.edit().putInt(key, next).apply()
    }

    /** Runs [block] under this store's lock. */
    @Synchronized
    fun <T> runLocked(block: () -> T): T = block()

    companion object {
        private const val KEY_EDITION_ORDER = "editionOrder"
    }
}
