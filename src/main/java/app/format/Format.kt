package app.format

import app.feed.Source
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** [date] (epoch milliseconds) as a medium date of [locale]; empty when there is no date. */
fun formatDate(date: Long?, locale: Locale): String {
    if (date == null) return ""
    return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        .withLocale(locale)
        .format(Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault()))
}

/** The label a source's pages carry: its title. */
fun sourceLabel(source: Source): String = source.title
