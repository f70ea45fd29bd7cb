package selection

/** Gives the current offset as a packed Offset, or an unspecified one when there is none. */
fun interface OffsetSource {
    fun offset(): Long
}
