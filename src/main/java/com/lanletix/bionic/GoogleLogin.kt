/*
 * Serializable wrapper for one required credential string; decoding fails if that key is absent.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class GoogleLogin(val credential: String)
