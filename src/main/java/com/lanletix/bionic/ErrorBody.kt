package com.lanletix.bionic

import kotlinx.serialization.Serializable
import t3.m_2

/**
 * An absent or null "error" field decodes to null rather than failing.
 */
@Serializable
data class ErrorBody(val error: m_2? = null)
