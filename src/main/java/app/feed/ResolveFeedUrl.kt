package app.feed

import java.net.URI
import java.util.concurrent.CancellationException

/**
 * Fetches the body at `base + path` and returns a [FoundFeed] when it looks like a feed.
 *
 * @param base start of the URL.
 * @param path rest of the URL.
 * @param fetch fetches the body at a URL.
 * @return the feed with its title, or null when no feed was found.
 */
suspend fun resolveFeedUrl(
    base: String,
    path: String,
    fetch: suspend (String) -> String?,
): FoundFeed? {
    val url = base + path
    // Cancellation is rethrown so the caller's cancel still works. Any other failure counts as no
    // feed.
    val body = try { fetch(url) } catch (e: CancellationException) { throw e } catch (e: Exception) { null }
    if (body == null || FeedUtils.looksLikeFeed(body) == false) return null
    return FeedUtils.titlePattern.find(body)?.groupValues?.get(1)
        ?.replace(FeedUtils.entityPattern) {
            val ref = it.groupValues[1]
            when {
                // "#x" is tested before "#" because hex refs also start with "#".
                ref.startsWith("#x") -> ref.drop(2).toIntOrNull(16)?.let { c -> String(Character.toChars(c)) } ?: it.value
                ref.startsWith("#") -> ref.drop(1).toIntOrNull()?.let { c -> String(Character.toChars(c)) } ?: it.value
                else -> FeedUtils.entities[ref] ?: it.value
            }
        }?.trim().let { title ->
            // Without a title, the URL's host is shown.
            FoundFeed(url, (title ?: URI(url).host)!!, title)
        }
}
