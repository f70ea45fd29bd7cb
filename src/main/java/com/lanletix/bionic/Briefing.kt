package com.lanletix.bionic

import kotlinx.serialization.Serializable

/**
 * The latest morning briefing. [status] is "failed" with an [error] when it could not be made;
 * [body] holds its text, one paragraph a line; [date] is the address of its PDF, absolute or
 * relative to the API base; [coverage] tells per source how many articles went into it.
 */
@Serializable
data class Briefing(
    val editionId: String = "",
    val status: String = "",
    val error: String? = null,
    val body: String = "",
    val createdAt: String = "",
    val arrivedAt: String? = null,
    val date: String? = null,
    val coverage: List<BriefingCoverage>? = null,
)

/** One source of a briefing: its article count, or the [error] that kept it out. */
@Serializable
data class BriefingCoverage(
    val source: String,
    val articles: Int = 0,
    val error: String? = null,
)
