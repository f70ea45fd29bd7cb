package com.lanletix.bionic

import kotlinx.serialization.Serializable

/**
 * Body of POST /api/rss/feeds: subscribes the account to [url] in category [categoryId].
 */
@Serializable
data class AddFeed(val categoryId: String, val url: String)
