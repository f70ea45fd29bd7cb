package app.reader

/**
 * The content type of items[index] in a lazy grid, as items(list) builds it from the default
 * per-item content type: none (null). Kind 1 serves the bookmark rows, kind 2 the source rows.
 */
class ContentTypeLookup(private val kind: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
