/*
 * Serializable session token plus RemoteUser; neither field has a default, so decoding requires
 * both keys.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class Login(
    val sessionToken: String,
    val user: RemoteUser
)
