/*
 * Holds the home screen's state as pairs of mutable and read-only StateFlows, loaded from the
 * repository at construction and then written by the methods below and by helper coroutines that
 * are handed this view model. Choosing a source sets selectedSourceId and readingPosition, then
 * selectSource shows a cached issue or a loading state and launches a fetcher or refresher to fill
 * content; feeds are merged with the stored archive first. The search kiosk lives in uiState:
 * openSearch creates it, submitUrl and addFeed check input and connectivity before launching
 * lookups, and closeKiosk or onSourceChanged set it back to null. Changes that must outlive the
 * screen go through emitEvent.
 */
package app.briefing

import android.app.Application
import android.content.Context
import android.net.Uri
import android.net.ConnectivityManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.account.AccountState
import app.api.AuthException
import app.api.NetworkException
import app.api.ServerException
import app.archive.ArchiveMerger
import app.cache.BriefingDocument
import app.articles.ArticleTools
import app.sync.applyPendingOp
import app.feed.Archive
import app.feed.Article
import app.feed.Bookmark
import app.feed.FeedSection
import app.feed.FeedUtils
import app.feed.Issue
import app.feed.ReadingPosition
import app.feed.Source
import app.locale.Localizer
import app.reader.DispatchLambda
import app.reader.ViewModelActions
import app.speech.TextSpeaker
import app.sync.SelectAnswerLambda
import app.sync.SyncWatcher
import com.lanletix.fanfold.sync.PendingOp
import app.time.Timestamps
import app.wall.WallText
import com.lanletix.fanfold.R
import com.lanletix.fanfold.sync.FeedRefreshWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Each state value is exposed twice: the mutable flow, written here and by the helper classes
 * given this instance, and an asStateFlow view for observers.
 */
class HomeViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this call happens
     * before repository reads AppContainer.library below.
     */
    init {
        AppContainer.init(app)
    }

    /**
     * Every persisted flow below takes a one-time snapshot from this repository at construction;
     * afterwards the flow changes only when code writes to it.
     */
    @JvmField
    val repository = AppContainer.library

    /**
     * removeFeed filters this list, and addFeed compares each source's normalized URL against a
     * new one.
     */
    @JvmField
    val sources: MutableStateFlow<List<Source>> = MutableStateFlow(repository.loadSources())
    val sourcesFlow: StateFlow<List<Source>> = sources.asStateFlow()

    /**
     * toggleSavedArticle replaces the whole list and matches entries with isSameSavedArticle.
     */
    val savedArticles: MutableStateFlow<List<Bookmark>> = MutableStateFlow(repository.loadBookmarks())
    val savedArticlesFlow: StateFlow<List<Bookmark>> = savedArticles.asStateFlow()

    /**
     * Links of articles already read. markRead only adds to this set, and buildSection and
     * selectFeed pass it to ArchiveMerger.
     */
    @JvmField
    val readLinks: MutableStateFlow<Set<String>> = MutableStateFlow(repository.loadReadLinks())
    val readLinksFlow: StateFlow<Set<String>> = readLinks.asStateFlow()

    /**
     * Idle until a source is chosen; reloadSource takes the source from whichever state is current
     * and does nothing on Idle.
     */
    @JvmField
    val content: MutableStateFlow<LoadState> = MutableStateFlow(LoadState.Idle)
    val contentFlow: StateFlow<LoadState> = content.asStateFlow()

    /**
     * Null means no source is open; openSearch calls clearSession only when this is non-null.
     */
    val selectedSourceId: MutableStateFlow<String?> = MutableStateFlow(null)
    val selectedSourceIdFlow: StateFlow<String?> = selectedSourceId.asStateFlow()

    /**
     * Set by onSourceChanged, either from its argument or from the position stored for that
     * source.
     */
    @JvmField
    val readingPosition: MutableStateFlow<ReadingPosition?> = MutableStateFlow(null)
    val readingPositionFlow: StateFlow<ReadingPosition?> = readingPosition.asStateFlow()

    val markedLinks = MutableStateFlow(repository.loadMarkedLinks())
    val markedLinksFlow = markedLinks.asStateFlow()

    /**
     * clearAudioMessage clears this only after pendingNotice is already null.
     */
    val briefingError: MutableStateFlow<String?> = MutableStateFlow(null)
    val briefingErrorFlow: StateFlow<String?> = briefingError.asStateFlow()

    /**
     * Builds a new Localizer on every access, so methods that need several strings copy it into a
     * local first.
     */
    val localizer: Localizer get() = Localizer(getApplication())

    /**
     * selectFeed reads the edition order straight from the repository, not from this flow.
     */
    @JvmField
    val editionOrder = MutableStateFlow(repository.loadEditionOrder())
    val editionOrderFlow = editionOrder.asStateFlow()

    /**
     * Six permits, so at most six coroutines can hold one at the same time.
     */
    val enrichPermits = Semaphore(6)

    val summaries: MutableStateFlow<Map<String, Any>> = MutableStateFlow(emptyMap())
    val summariesFlow: StateFlow<Map<String, Any>> = summaries.asStateFlow()

    @JvmField
    val searchResults: MutableStateFlow<List<Article>?> = MutableStateFlow(null)
    val searchResultsFlow: StateFlow<List<Article>?> = searchResults.asStateFlow()

    /**
     * clearSession stops speech and resets speakingState; onCleared shuts the engine down.
     */
    @JvmField
    internal val speaker = TextSpeaker(app, ViewModelActions(this, 6))
    val speaking: StateFlow<Boolean> = speaker.speakingFlow

    /**
     * Released both when a session is cleared and when the view model is cleared.
     */
    @JvmField
    internal val briefingDocument = BriefingDocument(2)
    val briefingUrlsFlow: StateFlow<*> = briefingDocument.state

    @JvmField
    val pendingNotice: MutableStateFlow<String?> = MutableStateFlow(null)
    val pendingNoticeFlow: StateFlow<String?> = pendingNotice.asStateFlow()

    /**
     * Starts empty on each construction; it is not loaded from the repository.
     */
    @JvmField
    val deadFeeds: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())
    val deadFeedsFlow: StateFlow<Set<String>> = deadFeeds.asStateFlow()

    /**
     * Keyed by source id and filled by rememberTeaser; each new issue for a source replaces its
     * entry.
     */
    val teasers: MutableStateFlow<Map<String, WallLead>> = MutableStateFlow(emptyMap())
    val teasersFlow: StateFlow<Map<String, WallLead>> = teasers.asStateFlow()
    /**
     * Each job is kept so that a new run can cancel the one before it: teaserJob in
     * observeSources, searchJob in submitUrl, openSearch and closeKiosk, briefingJob in
     * clearSession.
     */
    @JvmField
    var briefingJob: Job? = null
    var teaserJob: Job? = null
    @JvmField
    var searchJob: Job? = null
    var statusMessageJob: Job? = null

    /**
     * Null means the search kiosk is closed. Every update uses it?.copy, so those updates do
     * nothing while it is closed.
     */
    @JvmField
    val uiState: MutableStateFlow<KioskState?> = MutableStateFlow(null)
    val uiStateFlow: StateFlow<KioskState?> = uiState.asStateFlow()

    /**
     * The preference keys here match the ones the setters write. Glitch defaults to true and the
     * photo flags default to false.
     */
    val showRealPhotos: MutableStateFlow<Boolean> = MutableStateFlow(repository.prefs.getBoolean("realPhotos", false))
    val showRealPhotosFlow: StateFlow<Boolean> = showRealPhotos.asStateFlow()

    val showWholePhotos: MutableStateFlow<Boolean> = MutableStateFlow(repository.prefs.getBoolean("wholePhotos", false))
    val showWholePhotosFlow: StateFlow<Boolean> = showWholePhotos.asStateFlow()

    val showCoverPhotos: MutableStateFlow<Boolean> = MutableStateFlow(repository.prefs.getBoolean("coverPhotos", false))
    val showCoverPhotosFlow: StateFlow<Boolean> = showCoverPhotos.asStateFlow()

    val glitchEnabled: MutableStateFlow<Boolean> = MutableStateFlow(repository.prefs.getBoolean("glitch", true))
    val glitchEnabledFlow: StateFlow<Boolean> = glitchEnabled.asStateFlow()

    val isRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isRefreshingFlow: StateFlow<Boolean> = isRefreshing.asStateFlow()

    /**
     * This runs after every property declared above it, since onSourceChanged writes uiState,
     * content and readingPosition. If the saved id no longer names a source, nothing is reopened.
     */
    init {
        // Reopen the source that was shown last.
        repository.prefs.getString("lastSource", null)?.let { lastId ->
            sources.value.firstOrNull { it.id == lastId }?.let { onSourceChanged(it, null) }
        }
        // These long-running coroutines live on viewModelScope and end when the view model is
        // cleared.
        viewModelScope.launch { SourceWatcher(this@HomeViewModel).run() }
        viewModelScope.launch { RefreshCoroutine(this@HomeViewModel).run() }
        viewModelScope.launch { SyncWatcher(this@HomeViewModel).run() }

        observeSources()
        viewModelScope.launch { VersionCheck(this@HomeViewModel).run() }
        // The periodic refresh runs only while the device has a network connection and the battery
        // is not low.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()
        val refresh = PeriodicWorkRequestBuilder<FeedRefreshWorker>(4, TimeUnit.HOURS)
            .setConstraints(constraints)
            .build()
        // With KEEP, building this view model again leaves an existing schedule under the name
        // "feeds" in place rather than restarting it.
        WorkManager.getInstance(getApplication<Application>()).enqueueUniquePeriodicWork("feeds", ExistingPeriodicWorkPolicy.KEEP, refresh)
        viewModelScope.launch(Dispatchers.Default) { StartupLoader(this@HomeViewModel).run() }
    }

    /**
     * Cancels the previous refresher before launching a new one, so at most one that this method
     * started is running.
     */
    fun observeSources() {
        teaserJob?.cancel()
        teaserJob = viewModelScope.launch(Dispatchers.Default) { SourceCacheRefresher(this@HomeViewModel).run() }
    }

    /**
     * Forces a fresh load of the source on screen. For example, a FailedState still carries its
     * source, so a retry after an error works; Idle returns early.
     */
    fun reloadSource() {
        val source = when (val state = content.value) {
            is ReadyState -> state.issue.source
            is FailedState -> state.source
            is LoadingState -> state.source
            LoadState.Idle -> null
        } ?: return
        selectSource(source, true)
    }

    /**
     * Returns null when the merged archive has no articles, which makes callers show LoadingState
     * instead of an empty issue. waiting is measured against the read links at the time of the
     * call.
     */
    fun buildSection(source: Source, archive: Archive, fetchedAt: Long, fromCache: Boolean): Issue? {
        val articles = ArchiveMerger.articlesOf(archive)
        if (articles.isEmpty()) return null
        return Issue(
            source = source,
            articles = articles,
            fetchedAt = fetchedAt,
            fromCache = fromCache,
            number = archive.number,
            waiting = ArchiveMerger.waitingFor(archive, readLinks.value),
        )
    }

    /**
     * For feeds, a signed-in user with a remoteId gets up to 30 server articles. Direct feed
     * loading is used when the server list is empty, after an auth error (with sign-out), or after
     * any other failure. Other kinds load the daily briefing or topic cards, and their errors
     * become localized IllegalStateExceptions.
     */
    suspend fun fetchArticles(source: Source, previousLinks: Set<String>?): List<Article> {
        // The same enricher goes to both the server conversion and the direct load, so both paths
        // compare against previousLinks.
        val enrich = EnrichNewArticles(previousLinks, this)
        val remoteId = source.remoteId

        if (source.kind == FeedSection.FEED) {
            if (remoteId != null && AppContainer.account.state.value is AccountState.SignedIn) {
                try {
                    val page = AppContainer.api.fetchFeedArticles(remoteId, 30)
                    val fromServer = withContext(Dispatchers.Default) {
                        ArticleTools.convertServerArticles(page.articles, enrich)
                    }
                    if (fromServer.isNotEmpty()) return fromServer
                    // Empty server list: fall back to the direct fetch.
                } catch (e: AuthException) {
                    AppContainer.account.signOut()
                    // Fall through to direct fetch so the user still sees something.
                } catch (e: CancellationException) {
                    // On the JVM this is the class that coroutine cancellation throws, so it has
                    // to be rethrown ahead of the general Exception catch or cancellation would
                    // fall back to a fetch.
                    throw e
                } catch (e: Exception) {
                    // Fall through to direct fetch.
                }
            }
            // The direct fetch has no catch here, so its exceptions reach the caller without being
            // mapped.
            return withContext(Dispatchers.Default) { FeedUtils.loadFeed(source.url, enrich) }.articles
        }

        try {
            val serverSection: List<Article> =
                when (source.kind) {
                    FeedSection.DAILY -> loadDailyBriefing()
                    else -> coroutineScope { TopicCardsLoader(remoteId ?: "", this@HomeViewModel).run() }
                }
            // On-radar with no leads is a failure, not a blank page.
            if (source.kind == FeedSection.RADAR && serverSection.isEmpty()) {
                throw IllegalStateException(localizer.getString(R.string.err_empty_radar))
            }
            return serverSection
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Mapping order matters: an auth error signs out first. An IllegalStateException, such
            // as the empty-radar one above, keeps its own already-localized message.
            val isAuthError = e is AuthException
            if (isAuthError) {
                AppContainer.account.signOut()
            }
            val loc = localizer
            throw IllegalStateException(
                when {
                    isAuthError -> loc.getString(R.string.err_session_expired)
                    e is ServerException -> loc.getString(R.string.err_server_unreachable)
                    e is NetworkException -> loc.getString(R.string.err_network)
                    else -> e.message ?: loc.getString(R.string.err_unknown)
                }
            )
        }
    }

    // Opens the typed URL and starts looking it up.
    fun submitUrl() {
        // Does nothing while the kiosk is closed. state is captured before the searching update
        // below and is what FeedLookup receives.
        val state = uiState.value ?: return
        val input = state.query.trim()
        // Resolve input to a URL: pass explicit http(s) through, promote anything that
        // simply looks like a host (contains a dot, no spaces) to https. Otherwise it
        // is plain words.
        val url = when {
            input.isEmpty() -> null
            input.startsWith("http://") || input.startsWith("https://") -> input
            ' ' !in input && '.' in input -> "https://$input"
            else -> null
        }
        if (url == null) {
            uiState.update { it?.copy(message = localizer.getString(R.string.err_enter_url)) }
            return
        }
        // A missing ConnectivityManager is treated the same as having no active network.
        val cm = getApplication<Application>().getSystemService(ConnectivityManager::class.java)
        if (cm?.activeNetwork == null) {
            uiState.update { it?.copy(message = localizer.getString(R.string.err_no_internet)) }
            return
        }
        // Cancels a lookup still running, so an older result cannot overwrite the new search.
        searchJob?.cancel()
        uiState.update { it?.copy(searching = true, found = null, message = null) }
        searchJob = viewModelScope.launch { FeedLookup(this@HomeViewModel, state, url).lookup() }
    }

    /**
     * Closes the search, saves the choice and restores the reading position. It reloads only when
     * content is not already a ReadyState for this id, so choosing the source already shown keeps
     * its content; a LoadingState for the same id still leads to another selectSource.
     */
    fun onSourceChanged(source: Source, position: ReadingPosition?) {
        uiState.value = null // closes any open search
        val id = source.id
        selectedSourceId.value = id
        // Persist the choice so the next launch lands the user where they left off.
        repository.prefs.edit().putString("lastSource", id).apply()
        val resolved = position ?: repository.readingPosition(id)
        readingPosition.value = resolved
        if ((content.value as? ReadyState)?.issue?.source?.id != id) {
            selectSource(source, false)
        }
    }

    /**
     * Always replaces the kiosk with a fresh KioskState holding the query, or an empty one. It
     * submits at once only when asked to and a query was given.
     */
    fun openSearch(query: String?, submit: Boolean) {
        if (selectedSourceId.value != null) {
            clearSession()
        }
        searchJob?.cancel()
        uiState.value = KioskState(query ?: "", false, null, null, emptySet(), null, null, false)
        if (submit && query != null) {
            submitUrl()
        }
    }

    /**
     * Non-feed sources: a cached issue is shown unless force is set. Its summaries are still
     * prefetched when forced, and the fetcher receives the cache either way.
     */
    fun selectSource(source: Source, force: Boolean) {
        if (source.kind == FeedSection.FEED) {
            selectFeed(source, force)
            return
        }
        val cached = repository.readCachedIssue(source)
        val shown = if (cached != null && !force) ReadyState(cached) else LoadingState(source)
        content.value = shown
        if (cached != null) prefetchArticles(cached.articles)
        viewModelScope.launch { ArticleFetcher(this@HomeViewModel, source, cached, force).fetch() }
    }

    /**
     * Merges the stored archive with the read links and the edition order up to EDITION_SIZE. When
     * no fetch time is stored, the current time is used.
     */
    fun selectFeed(source: Source, force: Boolean) {
        val stored = repository.readIssue(source)
        // Re-apply the edition order to the cached archive too, not just on disk.
        val cached = ArchiveMerger.mergeEdition(stored, readLinks.value, repository.loadEditionOrder(), ArchiveMerger.EDITION_SIZE)
        val fetchedAt = repository.readFetchedAt(source) ?: System.currentTimeMillis()
        // The merged archive is written back only when merging changed it. The refresher below
        // still receives the unmerged stored archive.
        if (cached != stored) emitEvent(ArchiveUpdate(this, source, cached, fetchedAt, 0))
        // fromCache is true because this issue is built from stored data before any network
        // refresh.
        val built = buildSection(source, cached, fetchedAt, true)
        val shown = if (built != null && !force) ReadyState(built) else LoadingState(source)
        content.value = shown
        if (built != null) {
            prefetchArticles(built.articles)
            rememberTeaser(built)
        }
        viewModelScope.launch { ArticleRefresher(stored, this@HomeViewModel, source, built, force).refresh() }
    }

    /**
     * A null link is ignored, and the event is emitted only the first time a link is marked, so
     * repeated calls queue nothing.
     */
    fun markRead(articleLink: String?) {
        if (articleLink == null) return
        // Already marked: nothing to do.
        if (articleLink in readLinks.value) return
        readLinks.value = readLinks.value + articleLink
        emitEvent(SelectAnswerLambda(this, 9, articleLink))
    }

    fun toggleGlitch() {
        glitchEnabled.value = !glitchEnabled.value
        repository.prefs.edit().putBoolean("glitch", glitchEnabled.value).apply()
    }

    /**
     * saved is true when no matching bookmark exists; the record is then added, and otherwise
     * every match is removed. The record is built in both cases so the event always has the title,
     * page and current time.
     */
    fun toggleSavedArticle(page: Int, sourceId: String, articleId: String, title: String, articleLink: String?) {
        val current = savedArticles.value
        val saved = current.none { r -> isSameSavedArticle(r, sourceId, articleId, articleLink, page) }
        val record = Bookmark(sourceId, articleId, title, page, System.currentTimeMillis(), articleLink, false)
        savedArticles.value = if (saved) current + record
        else current.filterNot { r -> isSameSavedArticle(r, sourceId, articleId, articleLink, page) }
        emitEvent(ToggleStickerAction(this, saved, record, articleLink, title, page, sourceId, articleId))
    }

    fun clearFound() {
        uiState.update { it?.copy(found = null) }
    }

    /**
     * Only FEED sources can be removed. A sync is enqueued after the removal event.
     */
    fun removeFeed(source: Source) {
        if (source.kind != FeedSection.FEED) return // curated sections are managed, not removed
        sources.value = sources.value.filterNot { it.id == source.id }
        emitEvent(SelectAnswerLambda(this, 8, source))
        AppContainer.enqueueSync(getApplication<Application>())
    }

    fun clearKioskFailure() {
        uiState.update { it?.copy(failure = null) }
    }

    fun clearKioskFull() {
        uiState.update { it?.copy(full = false) }
    }

    /**
     * Stops any speech, cancels the briefing job, releases the document and clears search results;
     * content and uiState are left unchanged.
     */
    fun clearSession() {
        selectedSourceId.value = null
        speaker.pendingArticle = null
        speaker.tts.stop()
        speaker.speakingState.value = false
        briefingJob?.cancel()
        briefingDocument.release()
        searchResults.value = null
        AppContainer.enqueueSync(getApplication<Application>())
    }

    /**
     * Here the speech engine is shut down rather than just stopped, since the view model will not
     * be used again.
     */
    override fun onCleared() {
        speaker.tts.shutdown()
        briefingDocument.release()
    }

    // Remembers the lead article of an issue for the source overview.
    fun rememberTeaser(issue: Issue) {
        // An issue without a first article leaves teasers unchanged.
        val lead = ArticleTools.firstArticle(issue.articles) ?: return
        // (waiting + 11) / 12 rounds up to whole groups of twelve: 0 gives 0, 12 gives 1, 13 gives
        // 2.
        teasers.update { cache ->
            cache + (issue.source.id to WallLead(
                WallText.caption(issue),
                (issue.waiting + 11) / 12,
                lead.title,
                lead.image,
            ))
        }
    }

    /**
     * Checks are made in order: no briefing, then status "failed" (with reason_unknown when error
     * is null), then a blank body. Any match throws with that message, so fetchArticles reports it
     * unchanged.
     */
    suspend fun loadDailyBriefing(): List<Article> {
        val briefing = AppContainer.api.fetchBriefing()

        val loc = localizer
        val notReady: String? = when {
            briefing == null -> loc.getString(R.string.briefing_not_ready)
            briefing.status == "failed" ->
                loc.getString(R.string.briefing_failed, briefing.error ?: loc.getString(R.string.reason_unknown))
            briefing.body.isBlank() -> loc.getString(R.string.briefing_empty)
            else -> null
        }
        if (notReady != null) throw IllegalStateException(notReady)
        // This cannot fail. A null briefing already made notReady non-null and threw above.
        val readyBriefing = briefing!!

        // The card title uses the creation date in the localizer's locale, while published prefers
        // arrivedAt and falls back to createdAt.
        val createdOn = ArticleTools.formatDate(Timestamps.parse(readyBriefing.createdAt), loc.locale)
        val briefingCard = Article(
            id = "daily-${readyBriefing.editionId}",
            title = loc.getString(R.string.briefing_card_title, createdOn),
            author = "Friday",
            published = Timestamps.parse(readyBriefing.arrivedAt ?: readyBriefing.createdAt),
            paragraphs = readyBriefing.body.split('\n').map { it.trim() }.filter { it.isNotEmpty() },
        )
        // One line per source with its own outcome.
        val coverage = (readyBriefing.coverage ?: emptyList()).map { sourceCoverage ->
            when {
                // A source that reported an error gets a "missing" line; any other source gets a
                // plural line chosen by its article count.
                sourceCoverage.error != null -> loc.getString(R.string.coverage_missing, sourceCoverage.source)
                else -> loc.getQuantityString(R.plurals.coverage_news, sourceCoverage.articles, sourceCoverage.source, sourceCoverage.articles)
            }
        }
        val coverageCard = if (coverage.isEmpty()) emptyList() else listOf(
            Article(
                id = "daily-${readyBriefing.editionId}-quellen",
                title = loc.getString(R.string.briefing_coverage_card),
                author = null,
                published = null,
                paragraphs = coverage,
            )
        )
        // Returns one article, or two when at least one coverage line exists.
        return listOf(briefingCard) + coverageCard
    }

    /**
     * No job is kept, so repeated calls run loaders side by side.
     */
    fun prefetchArticles(articles: List<Article>) {
        viewModelScope.launch(Dispatchers.Default) { SummaryLoader(articles, this@HomeViewModel).load() }
    }

    fun emitEvent(action: () -> Unit) {
        // Launched on AppContainer.scope, not viewModelScope, so clearing this view model does not
        // cancel it; a sync and its reload wait for it.
        AppContainer.write { EventCoroutine(this@HomeViewModel, action).run() }
    }

    /**
     * A null op is ignored, and ops are stored only while the account is not SignedOut. The loaded
     * list, combined with the new op, replaces the stored list.
     */
    fun enqueue(event: PendingOp?) {
        if (event != null && AppContainer.account.state.value !is AccountState.SignedOut) {
            repository.savePendingOps(applyPendingOp(repository.loadPendingOps(), event))
        }
    }

    /**
     * Checks run in this order: a URL already subscribed after normalizing shows a message, a URL
     * already being added returns silently, three FEED sources set full, and no network sets
     * failure. Only then is the URL marked as adding and the subscription launched.
     */
    fun addFeed(url: String, title: String, remoteId: String?) {
        val normalizedUrl = ArchiveMerger.normalizeUrl(url)
        if (sources.value.any { src -> ArchiveMerger.normalizeUrl(src.url) == normalizedUrl }) {
            uiState.update { it?.copy(found = null, message = localizer.getString(R.string.url_source_exists)) }
            return
        }
        if (normalizedUrl in (uiState.value?.adding ?: emptySet())) return
        if (sources.value.count { it.kind == FeedSection.FEED } >= 3) {
            uiState.update { it?.copy(found = null, full = true) }
            return
        }

        val cm = getApplication<Application>().getSystemService(ConnectivityManager::class.java)
        if (cm?.activeNetwork == null) {
            uiState.update { it?.copy(found = null, failure = localizer.getString(R.string.err_no_internet)) }
            return
        }

        uiState.update { state -> state?.let { it.copy(found = null, adding = it.adding + normalizedUrl) } }
        val onResult = DispatchLambda(this, normalizedUrl, title, 1)
        val feedUrl = url.trim().let { if (it.startsWith("http")) it else "https://$it" }
        viewModelScope.launch { SubscribeToFeedCoroutine(feedUrl, this@HomeViewModel, remoteId, onResult).run() }
    }

    /**
     * Typing clears any earlier message.
     */
    fun setSearchQuery(q: String) = uiState.update { it?.copy(query = q, message = null) }

    /** The article whose summary is open; null when none is. */
    val currentArticleId: MutableStateFlow<String?> = MutableStateFlow(null)

    /** The address of the current briefing's PDF, once [BriefingLoader] found it. */
    val briefingUrl: MutableStateFlow<String?> = MutableStateFlow(null)

    /** A short notice about the last action; [StatusMessageTimeout] clears it. */
    val statusMessage: MutableStateFlow<String?> = MutableStateFlow(null)

    /** Fetches, stores and publishes the summary of [article]. */
    suspend fun fetchSummary(article: Article) = SummaryFetcher(article, this).run()

    fun closeSummary() {
        currentArticleId.value = null
    }

    /** Closes the notice dialog: the pending notice first, then the briefing's message. */
    fun clearAudioMessage() {
        if (pendingNotice.value != null) pendingNotice.value = null else briefingError.value = null
    }

    /**
     * Cancels a running lookup before closing, so its result cannot reopen or change the kiosk.
     */
    fun closeKiosk() {
        searchJob?.cancel()
        uiState.value = null
    }

    /**
     * The flow updates at once, while apply writes the preference in the background.
     */
    fun setRealPhotos(on: Boolean) {
        showRealPhotos.value = on
        repository.prefs.edit().putBoolean("realPhotos", on).apply()
    }

    fun setWholePhotos(on: Boolean) {
        showWholePhotos.value = on
        repository.prefs.edit().putBoolean("wholePhotos", on).apply()
    }

    fun setCoverPhotos(on: Boolean) {
        showCoverPhotos.value = on
        repository.prefs.edit().putBoolean("coverPhotos", on).apply()
    }

    /**
     * Moves the shown feed to its next edition: the articles of the current one are marked read,
     * so merging the archive again starts the next.
     */
    fun nextEdition() {
        // Works only on a ReadyState. markRead updates readLinks right away and skips null links,
        // so the non-forced selectSource that follows merges against the new read set.
        val issue = (content.value as? ReadyState)?.issue ?: return
        issue.articles.forEach { markRead(it.link) }
        selectSource(issue.source, false)
    }

    /** Imports the OPML file the user picked; a null [uri] (pick cancelled) does nothing. */
    fun importOpml(context: Context, uri: Uri?) {
        if (uri == null) return
        viewModelScope.launch { OpmlImport(this@HomeViewModel, context, uri).run() }
    }

    companion object {
        /**
         * True when source and page match and either the article id matches or the given link is
         * non-null and equal to the bookmark's link. For example, a different id with the same
         * link on the same page matches, while a null link can match only by id.
         */
        @JvmStatic
        fun isSameSavedArticle(bookmark: Bookmark, sourceId: String, articleId: String, link: String?, page: Int): Boolean =
            bookmark.sourceId == sourceId && bookmark.pageInArticle == page &&
                (bookmark.articleId == articleId || link != null && bookmark.link == link)
    }
}
