package app.feed

import app.feed.FeedUtils.attributePattern
import app.feed.FeedUtils.commentPattern
import app.feed.FeedUtils.entities
import app.feed.FeedUtils.entityPattern
import app.feed.FeedUtils.feedPaths
import app.feed.FeedUtils.feedTypes
import app.feed.FeedUtils.linkTagPattern
import app.feed.FeedUtils.looksLikeFeed
import app.feed.FeedUtils.titlePattern
import java.net.URI
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Discovers the feeds of [url]: asks [remoteDiscover] first, then reads the page itself
 * and finally probes common feed paths on the same host.
 */
internal suspend fun discoverFeeds(
    url: String,
    remoteDiscover: (suspend (String) -> List<FoundFeed>)?,
    fetchHtml: suspend (String) -> String?,
): List<FoundFeed> =
    withContext(Dispatchers.IO) {
        if (remoteDiscover != null) {
            val fromRemote = try {
                remoteDiscover(url)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops; any other remote
                // failure counts as an empty result.
                throw e
            } catch (e: Exception) {
                emptyList()
            }
            // An empty remote result does not end discovery; the page itself is still read.
            if (fromRemote.isNotEmpty()) return@withContext fromRemote
        }
        // A failed or null fetch leaves nothing to parse, so no feeds are returned.
        val html = (
            try {
                fetchHtml(url)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            ) ?: return@withContext emptyList()
        // The URL is itself a feed, so it is returned alone.
        if (looksLikeFeed(html)) {
            val title = titlePattern.find(html)?.groupValues?.get(1)
                ?.let { raw ->
                    entityPattern.replace(raw) { entity ->
                        val code = entity.groupValues[1]
                        when {
                            // Numeric entities become their code point, e.g. "&#x41;" and "&#65;"
                            // both give "A". Overflowing or invalid numbers keep the entity text
                            // unchanged.
                            code.startsWith("#x") -> code.substring(2).toIntOrNull(16)
                            code.startsWith("#") -> code.substring(1).toIntOrNull()
                            else -> null
                        }?.takeIf(Character::isValidCodePoint)?.let { String(Character.toChars(it)) }
                            ?: entities[code] ?: entity.value
                    }
                }
                ?.trim()
            // Name falls back to the host, then the raw URL; the Feed's title stays null.
            val name = title ?: runCatching { URI(url).host }.getOrNull() ?: url
            return@withContext listOf(
                FoundFeed(url, name, title),
            )
        }
        val baseUri = runCatching { URI(url) }.getOrNull() ?: return@withContext emptyList()
        val links = linkedMapOf<String, FoundFeed>()
        for (tag in linkTagPattern.findAll(html)) {
            val content = tag.value
            // If an attribute name repeats, associate keeps the last value.
            val attrs = attributePattern.findAll(content).associate {
                val name = it.groupValues[1].lowercase()
                // exactly one of the 3 groups will be set
                val raw = it.groupValues.subList(2, 5).firstNotNullOfOrNull { g -> g.ifEmpty { null } }.orEmpty()
                val value = entityPattern.replace(raw) { entity ->
                    val code = entity.groupValues[1]
                    when {
                        code.startsWith("#x") -> code.substring(2).toIntOrNull(16)
                        code.startsWith("#") -> code.substring(1).toIntOrNull()
                        else -> null
                    }?.takeIf(Character::isValidCodePoint)?.let { c -> String(Character.toChars(c)) }
                        ?: entities[code] ?: entity.value
                }
                name to value
            }

            // rel is a whitespace-separated token list, so "alternate stylesheet" is excluded.
            val rel = attrs["rel"].orEmpty().lowercase().split("\\s+".toRegex())
            if ("alternate" !in rel || "stylesheet" in rel) continue

            // Parameters such as "; charset=utf-8" are dropped before matching.
            val type = attrs["type"].orEmpty().lowercase().substringBefore(';').trim()
            if (type !in feedTypes) continue

            val href = attrs["href"]?.trim()?.takeIf(String::isNotEmpty) ?: continue
            // Relative hrefs resolve against the page URL; an href that cannot be resolved is
            // skipped.
            val link = runCatching { baseUri.resolve(href).toString() }.getOrNull() ?: continue
            if (!link.startsWith("http://") && !link.startsWith("https://")) continue
            // The first tag wins for a repeated resolved URL; linkedMapOf keeps page order.
            if (link in links) continue

            val title = attrs["title"]?.trim()?.takeIf(String::isNotEmpty)
            val name = title ?: runCatching { URI(link).host }.getOrNull() ?: link
            links[link] = FoundFeed(link, name, title)
        }

        // don't include comment feeds if the site has other feeds
        val all = links.values.toList()
        val (commentFeeds, otherFeeds) = all.partition {
            commentPattern.containsMatchIn(it.title) || commentPattern.containsMatchIn(it.url)
        }
        if (otherFeeds.isNotEmpty())
            return@withContext otherFeeds

        // no non-comment feeds found, try known common paths on the same host
        val prefix = runCatching { "${baseUri.scheme}://${baseUri.rawAuthority}" }.getOrNull()
            ?: return@withContext commentFeeds

        // probe all known paths in parallel
        val fallbackLinks = feedPaths.map { path -> async { resolveFeedUrl(prefix, path, fetchHtml) } }
            .awaitAll()  // wait for all requests to finish
            .mapNotNull { it }  // filter failed requests (null responses)
            .filterNot { commentPattern.containsMatchIn(it.title) || commentPattern.containsMatchIn(it.url) }
            .distinctBy { it.url.trimEnd('/') }  // links differing only by a trailing slash count as one
            .take(1)  // keep only the first feed found
        // If no probe finds a non-comment feed, the page's comment feeds are returned, possibly
        // empty.
        fallbackLinks.ifEmpty { commentFeeds }
    }
