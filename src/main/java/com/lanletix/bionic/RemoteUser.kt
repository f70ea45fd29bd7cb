/*
 * Serializable user record; id and email are required, while name and picture default to empty.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class RemoteUser(
    val id: String,
    val name: String = "",
    val email: String,
    val picture: String = "",
)
