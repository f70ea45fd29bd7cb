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
        val trimmed = text?.trim()
        if (trimmed.isNullOrEmpty()) return null
        return runCatching { OffsetDateTime.parse(trimmed).toInstant().toEpochMilli() }
            .recoverCatching { Instant.parse(trimmed).toEpochMilli() }
            .recoverCatching { LocalDateTime.parse(trimmed).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
            .recoverCatching { LocalDate.parse(trimmed).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() }
            .getOrNull()
    }
}
