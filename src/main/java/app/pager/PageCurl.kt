package app.pager

/**
 * The curl of a turning leaf: the [fold] line's point, its unit normal [dir] (from the drag point
 * towards the pivot) and the cylinder [radius].
 */
data class PageCurl(val fold: CurlVector, val dir: CurlVector, val radius: Float) {
    companion object {
        /** No curl: the leaf lies flat. */
        val NONE = PageCurl(CurlVector(0f, 0f), CurlVector(0f, 0f), 0f)
    }
}
