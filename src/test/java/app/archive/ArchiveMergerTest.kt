/*
 * These tests drive buildArchive, with either a FeedStore or a view model, and ArchiveMerger. Each
 * call passes the set of read links, the fetched articles and a seen time. The tests then check
 * how the stored archive splits articles into numbered editions of twelve, how refetched copies
 * replace stored ones, and how a change of edition order rebuilds the current edition. Each test
 * starts a fresh store on the Robolectric application, and read marks are plain link strings built
 * by the same helper as the articles' links.
 */
package app.archive

import app.feed.Article
import app.feed.FeedStore
import app.feed.SortOrder
import app.feed.Source
import app.reader.OrderChangeCallback
import app.shelfViewModel
import app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Fetched articles merged into numbered editions of twelve, in the edition order. */
@RunWith(RobolectricTestRunner::class)
class ArchiveMergerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The feed address points at port 1 on the loopback host, so a fetch that slipped through
     * would fail rather than reach anything.
     */
    private val source = Source("s", "Source", "http://127.0.0.1:1/feed.xml")

    /**
     * Read sets hold these links, so marking article i read means adding link(i).
     */
    private fun link(i: Int) = "http://127.0.0.1:1/$i"
    /**
     * Article i is published at i * 1000 ms, so a higher index is newer; its single paragraph is
     * long enough to be kept as text.
     */
    private fun article(i: Int, title: String = "A$i") = Article("a$i", title, null, link(i), i * 1000L, listOf("Paragraph $i of an article, long enough to be kept as a paragraph of its text."), null)
    /**
     * articlesOf returns the edition's articles in their shown order, so these title lists also
     * check ordering.
     */
    private fun titles(archive: app.feed.Archive) = ArchiveMerger.articlesOf(archive).map { it.title }

    // Nothing here reaches a backend; a stray call would hit a closed port on this machine.
    @Before
    fun offline() { System.setProperty("bionic.baseUrl", "http://127.0.0.1:1") }

    @Test
    fun freshArticlesFillNumberedEditionsOfTwelve() {
        val store = FeedStore(app)
        // Fourteen unread articles at seen time 100: the first twelve fill edition 1, and
        // waitingFor reports the other 14 - 12 = 2 as waiting.
        val first = buildArchive(store, emptySet(), source, (1..14).map { article(it) }, 100)
        assertEquals(1, first.number)
        assertEquals((1..12).map { "A$it" }, titles(first))
        assertEquals(2, ArchiveMerger.waitingFor(first, emptySet()))

        // A refetched article replaces its copy and keeps its seen time; the edition stays while unread.
        val again = buildArchive(store, setOf(link(1)), source, listOf(article(1, "A1 updated"), article(15)), 200)
        // Only link 1 is read, so eleven of edition 1 are still unread and its number stays 1; A15
        // is added with seen time 200.
        assertEquals(1, again.number)
        assertEquals("A1 updated", titles(again)[0])
        // The refetched A1 keeps its first seen time of 100 and only A15 carries 200, so exactly
        // these two values appear.
        assertEquals(listOf(100L, 200L), again.articles.map { it.seen }.distinct())
        // Fifteen articles are stored and link 1 is read, so 15 - 1 = 14 are unread.
        assertEquals(14, ArchiveMerger.countUnread(again, setOf(link(1))))

        // Once the edition is read the next unread articles make edition 2.
        val read = (1..12).map { link(it) }.toSet()
        // All twelve links of edition 1 are read and nothing new is fetched, so the remaining A13
        // to A15 form edition 2.
        val next = buildArchive(store, read, source, emptyList(), 300)
        assertEquals(2, next.number)
        assertEquals(listOf("A13", "A14", "A15"), titles(next))
        // The returned archive is also the stored one, so buildArchive writes what it returns.
        assertEquals(next, store.readIssue(source))

        // With nothing unread left the archive stays at its edition.
        assertEquals(next, buildArchive(store, read + (13..15).map { link(it) }, source, emptyList(), 400))
    }

    @Test
    fun aStoredFullTextOutlivesTheFeedsShortCopy() {
        val store = FeedStore(app)
        // The stored copy has eight page paragraphs; the refetch brings one paragraph and a new
        // title, yet the whole stored article, old title included, is what remains.
        val whole = article(1).copy(paragraphs = List(8) { "Paragraph $it of the whole article, read from its page: long enough to be text." })
        buildArchive(store, emptySet(), source, listOf(whole), 100)
        val again = buildArchive(store, emptySet(), source, listOf(article(1, "A1 updated")), 200)
        assertEquals(listOf(whole), again.articles.map { it.article })
    }

    @Test
    fun theEditionOrderIsKeptAndRebuildsTheEdition() {
        // Through the view model the archive is built and then rebuilt asynchronously when the
        // order changes, hence the polling below.
        val vm = shelfViewModel()
        vm.sources.value = listOf(source)
        vm.repository.saveSources(listOf(source))
        buildArchive(vm, source, (1..14).map { article(it) }, 100)
        // After this callback the edition order must read NEWEST_FIRST, as the next line asserts.
        OrderChangeCallback(vm, 1).invoke(false)
        assertEquals(SortOrder.NEWEST_FIRST, vm.editionOrder.value)
        // The rebuild runs in the background, so the test polls until the newest article heads the
        // edition.
        waitFor { titles(vm.repository.readIssue(source)).first() == "A14" }
        val archive = vm.repository.readIssue(source)
        assertEquals(1, archive.number)
        // Newest first, edition 1 takes the twelve newest of fourteen, A14 down to A3, and keeps
        // its number.
        assertEquals((14 downTo 3).map { "A$it" }, titles(archive))
        // A new FeedStore reads the same order back, so the choice is persisted rather than held
        // only in the view model.
        assertEquals(SortOrder.NEWEST_FIRST, FeedStore(app).loadEditionOrder())
    }
}
