package app.archive

import app.briefing.HomeViewModel
import app.feed.Archive
import app.feed.Article
import app.feed.FeedStore
import app.feed.ParseStep
import app.feed.Shelved
import app.feed.SortOrder
import app.feed.Source
import app.util.needsFullText

/**
 * The archive of a feed source: every article ever fetched, each with the time it was first seen,
 * shown in numbered editions of [EDITION_SIZE]. The current edition is kept while one of its
 * articles is unread; once all are read, the next unread articles in the edition order make the
 * next edition. An article counts as read when its link is in the read links.
 */
object ArchiveMerger {
    const val EDITION_SIZE = 12

    /**
     * The form in which URLs are compared: trimmed, "https://" added when no scheme is given,
     * scheme and host lower-cased, and a bare trailing slash after the host dropped.
     */
    fun normalizeUrl(url: String): String {
        val full = url.trim().let { if (it.startsWith("http", ignoreCase = true)) it else "https://$it" }
        val scheme = full.substringBefore("://", "").lowercase()
        val rest = full.substringAfter("://")
        val host = rest.substringBefore('/').lowercase()
        val path = rest.substring(host.length).let { if (it == "/") "" else it }
        return if (scheme.isEmpty()) full else "$scheme://$host$path"
    }

    /** Identifies an article across fetches: its normalized link, or its id when it has none. */
    fun articleKey(article: Article): String = article.link?.let { normalizeUrl(it) } ?: article.id

    /** Starts the next edition when the current one is read; see [mergeEdition]. */
    fun merge(archive: Archive, read: Set<String>, order: SortOrder): Archive =
        mergeEdition(archive, read, order, EDITION_SIZE)

    /**
     * Puts the current edition in [order]. When none of its articles is left unread, the next
     * [size] unread articles not in it become the next edition and the number goes up by one; with
     * no unread article left the archive stays at its edition.
     */
    fun mergeEdition(archive: Archive, read: Set<String>, order: SortOrder, size: Int): Archive {
        val sorted = ordered(archive.articles, order)
        val current = sorted.filter { articleKey(it.article) in archive.edition }
        if (current.any { !isRead(it, read) }) return archive.copy(edition = current.map { articleKey(it.article) })
        val next = sorted.filter { !isRead(it, read) && articleKey(it.article) !in archive.edition }.take(size)
        if (next.isEmpty()) return archive.copy(edition = current.map { articleKey(it.article) })
        return archive.copy(number = archive.number + 1, edition = next.map { articleKey(it.article) })
    }

    /** The articles of the current edition, in edition order. */
    fun articlesOf(archive: Archive): List<Article> {
        val byKey = archive.articles.associateBy { articleKey(it.article) }
        return archive.edition.mapNotNull { byKey[it]?.article }
    }

    /** The articles shown now: those of the current edition. */
    fun visibleArticles(archive: Archive): List<Article> = articlesOf(archive)

    /** Unread articles of the whole archive. */
    fun countUnread(archive: Archive, read: Set<String>): Int = archive.articles.count { !isRead(it, read) }

    /** Unread articles waiting for a later edition (not in the current one). */
    fun waitingFor(archive: Archive, read: Set<String>): Int =
        archive.articles.count { !isRead(it, read) && articleKey(it.article) !in archive.edition }

    private fun isRead(shelved: Shelved, read: Set<String>): Boolean = shelved.article.link?.let { it in read } ?: false

    /**
     * Orders by publish time, or the seen time when there is none, ties by archive position
     * (the sort keys of [ParseStep] cases 0 to 3).
     */
    private fun ordered(articles: List<Shelved>, order: SortOrder): List<Shelved> {
        val indexed = articles.withIndex()
        val sorted = if (order == SortOrder.NEWEST_FIRST) {
            indexed.sortedWith(
                compareByDescending<IndexedValue<Shelved>> { ParseStep(2)(it) as Long }
                    .thenByDescending { ParseStep(3)(it) as Int }
            )
        } else {
            indexed.sortedWith(compareBy({ ParseStep(0)(it) as Long }, { ParseStep(1)(it) as Int }))
        }
        return sorted.map { it.value }
    }
}

/**
 * Adds freshly fetched articles to the stored archive of [source]: new ones are seen at
 * [freshAt]; a stored article that is short ([needsFullText], so it was fetched again) takes the
 * fresh copy and keeps its seen time, any other keeps its stored copy. The merged archive
 * (read links and edition order of [vm]) is saved with fetch time [freshAt] and returned.
 */
fun buildArchive(vm: HomeViewModel, source: Source, fresh: List<Article>, freshAt: Long): Archive =
    buildArchive(vm.repository, vm.readLinks.value, source, fresh, freshAt)

/** [buildArchive] on [store] with the read links [read], for callers without a view model (the refresh worker). */
fun buildArchive(store: FeedStore, read: Set<String>, source: Source, fresh: List<Article>, freshAt: Long): Archive {
    return store.runLocked {
        val old = store.readIssue(source)
        val freshByKey = fresh.associateBy { ArchiveMerger.articleKey(it) }
        val known = old.articles.map { ArchiveMerger.articleKey(it.article) }.toSet()
        val kept = old.articles.map { shelved ->
            freshByKey[ArchiveMerger.articleKey(shelved.article)]?.takeIf { needsFullText(shelved.article) }?.let { Shelved(it, shelved.seen) } ?: shelved
        }
        val added = fresh.filter { ArchiveMerger.articleKey(it) !in known }
            .distinctBy { ArchiveMerger.articleKey(it) }.map { Shelved(it, freshAt) }
        val merged = ArchiveMerger.merge(old.copy(articles = kept + added), read, store.loadEditionOrder())
        store.saveIssue(source, merged, freshAt)
        merged
    }
}
