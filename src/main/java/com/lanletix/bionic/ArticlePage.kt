package com.lanletix.bionic

import kotlinx.serialization.Serializable

/**
 * One page of a server feed's articles; a missing "articles" decodes as an empty list.
 */
@Serializable
data class ArticlePage(val articles: List<RemoteArticle> = emptyList())
