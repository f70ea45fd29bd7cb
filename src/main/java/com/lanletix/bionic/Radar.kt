/*
 * Serializable record where only id and name are required; the nullable text fields default to
 * null, sortOrder to zero and isArchived to false.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class Radar(
    val id: String,
    val name: String,
    val description: String? = null,
    val color: String? = null,
    val sortOrder: Int = 0,
    val summary: String? = null,
    val isArchived: Boolean = false,
)
