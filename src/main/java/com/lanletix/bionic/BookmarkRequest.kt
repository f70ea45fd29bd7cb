package com.lanletix.bionic

import kotlinx.serialization.Serializable

/**
 * Body of POST /api/bookmarks; the server answers with the [SavedItem] it stored.
 */
@Serializable
data class BookmarkRequest(
    val url: String,
    val title: String? = null,
    val notes: String? = null,
)
