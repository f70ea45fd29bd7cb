package app.http

/** java.lang.Float.intBitsToFloat, called on Float the way HeaderReader writes it. */
internal fun Float.Companion.intBitsToFloat(bits: Int): Float = java.lang.Float.intBitsToFloat(bits)
