package app.util

import app.feed.Article
import app.feed.Source
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** Texts of the shelf's issue cards. */
object EventFormatting {
    /** The zone dates on cards are taken in. */
    val zone: ZoneId = ZoneId.systemDefault()

    /** [line] on one line: any run of spaces, including no-break ones, becomes one space. */
    fun formatLine(line: String): String = line.replace(Regex("[\\s\\u00a0\\u202f]+"), " ").trim()

    /** The name a card shows for [source]. */
    fun displayName(source: Source): String = source.title

    /** The lead article of an issue: its first. */
    fun leadArticle(articles: List<Article>): Article? = articles.firstOrNull()
}

/** The fetch time [fetchedAt] (epoch milliseconds) as a medium date and short time of [locale]. */
fun formatFetchedAt(fetchedAt: Long, locale: Locale): String =
    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
        .withLocale(locale)
        .format(Instant.ofEpochMilli(fetchedAt).atZone(EventFormatting.zone))
