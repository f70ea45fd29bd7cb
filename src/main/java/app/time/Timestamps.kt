package app.time

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/** Reads the backend's date strings. */
object Timestamps {

    /**
     * Epoch milliseconds of an ISO-8601 date-time ("2024-05-01T06:00:00Z", with or without
     * offset) or date; null when [text] is null, blank or not such a date.
     */
    fun parse(text: String?): Long? {
        val s = text?.trim()
        if (s.isNullOrEmpty()) return null
        return runCatching { OffsetDateTime.parse(s).toInstant().toEpochMilli() }
            .recoverCatching { Instant.parse(s).toEpochMilli() }
            .recoverCatching { LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
            .recoverCatching { LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() }
            .getOrNull()
    }
}
