package app.briefing

import android.content.Context
import app.account.Account
import app.account.AccountState
import app.api.BionicApi
import app.auth.TokenStore
import app.feed.FeedComparator
import app.feed.FeedStore
import app.feed.FoundFeed
import app.sync.BackendSync
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.net.URI

/**
 * The app-wide objects: the local store ([library]), the backend ([api]), the signed-in
 * [account], and a [scope] for work that outlives a view model. [init] builds them.
 */
object AppContainer {
    lateinit var library: FeedStore
        private set
    lateinit var api: BionicApi
        private set
    lateinit var account: Account
        private set

    /** Work that must finish even when the screen that started it is gone. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private var syncJob: Job? = null

    /** The backend's feed discovery while signed in; null when signed out. */
    fun discovery(): (suspend (String) -> List<FoundFeed>)? =
        if (account.state.value !is AccountState.SignedIn) null
        else { url ->
            // Like a feed found locally: titled by itself, else by its host.
            api.discoverFeed(url).feeds.sortedWith(FeedComparator(0)).map { FoundFeed(it.url, it.title.ifBlank { URI(it.url).host ?: it.url }, it.title.ifBlank { null }) }
        }

    private var app: Context? = null

    /** Builds the objects for the application of [context]; later calls for it keep them. */
    @Synchronized
    fun init(context: Context) {
        val app = context.applicationContext
        if (app === this.app) return
        this.app = app
        val tokens = TokenStore(app)
        library = FeedStore(app)
        api = BionicApi(OkHttpClient(), tokens)
        account = Account(tokens)
    }

    /**
     * Starts a sync with the backend on [scope]. A request while one runs is dropped, since the
     * running sync sends the whole queue.
     */
    @Synchronized
    fun enqueueSync(context: Context) {
        init(context)
        if (syncJob?.isActive == true) return
        syncJob = scope.launch { sync(context.applicationContext) }
    }

    /**
     * The one entry of the sync with the backend: sends the queued operations and merges feeds,
     * bookmarks and saved items, after the store writes that were started ([awaitWrites]).
     */
    suspend fun sync(context: Context) {
        awaitWrites()
        BackendSync(library, api, account).run()
        synced.value++
    }

    /** How many syncs have finished; view models re-read the store when it changes (app.sync.SyncWatcher). */
    val synced = MutableStateFlow(0)

    /** The store writes that view models started ([write]) and that are not done yet. */
    private val writes = mutableListOf<Job>()

    /** Starts the store write [block] on [scope]; a sync and the reload after it wait for it first. */
    @Synchronized
    fun write(block: suspend () -> Unit) {
        writes.removeAll { it.isCompleted }
        writes += scope.launch { block() }
    }

    /** Waits for the store writes started so far, so that a read of the store sees them. */
    suspend fun awaitWrites() = synchronized(this) { writes.toList() }.joinAll()
}
