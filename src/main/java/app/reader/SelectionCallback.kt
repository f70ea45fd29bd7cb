package app.reader

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.briefing.HomeViewModel
import app.feed.Issue
import app.feed.ReadingPosition
import app.pager.TextItem
import app.pager.PageItem

// kind 0: move by a relative page count, 1: jump to the first page of an article,
// 2: jump to an absolute page, 3: select a reading position and close the chooser
@Suppress("UNCHECKED_CAST")
class SelectionCallback private constructor(
    private val kind: Int,
    private val source: Any?,
    private val currentPage: MutableIntState,
    private val isWide: Boolean,
    private val pages: List<PageItem>,
    private val sourceState: Any?,
    private val selectedState: MutableState<ReadingPosition?>,
) : (Any?) -> Unit {

    /**
     * The four public constructors take the same arguments in different orders. The order alone
     * picks kind 0 to 3, so swapping arguments at a call site changes what the callback does.
     */
    constructor(
        currentPage: MutableIntState,
        source: Issue,
        isWide: Boolean,
        pages: List<PageItem>,
        sourceState: HomeViewModel,
        selectedState: MutableState<ReadingPosition?>,
    ) : this(0, source, currentPage, isWide, pages, sourceState, selectedState)

    constructor(
        pages: List<PageItem>,
        isWide: Boolean,
        source: Issue,
        currentPage: MutableIntState,
        sourceState: HomeViewModel,
        selectedState: MutableState<ReadingPosition?>,
    ) : this(1, source, currentPage, isWide, pages, sourceState, selectedState)

    constructor(
        source: Issue,
        currentPage: MutableIntState,
        isWide: Boolean,
        pages: List<PageItem>,
        sourceState: HomeViewModel,
        selectedState: MutableState<ReadingPosition?>,
    ) : this(2, source, currentPage, isWide, pages, sourceState, selectedState)

    constructor(
        selectedState: MutableState<ReadingPosition?>,
        pages: List<PageItem>,
        isWide: Boolean,
        currentPage: MutableIntState,
        source: MutableState<*>,
        sourceState: MutableState<Boolean>,
    ) : this(3, source, currentPage, isWide, pages, sourceState, selectedState)

    /**
     * value must be an Int for kinds 0 and 1, a number for kind 2, and a ReadingPosition for kind 3. Any other type
     * throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The move is relative to the current page: with currentPage at 4, a value of -1 goes
                // to page 3.
                val page = currentPage.intValue + (value as Int)
                savePosition(
                    source as Issue, currentPage, isWide, pages, sourceState as HomeViewModel,
                    selectedState, page, true,
                )
            }
            1 -> {
                val articleIndex = value as Int
                val index = pages.indexOfFirst {
                    it is TextItem && it.articleIndex == articleIndex && it.pageInArticle == 0
                }
                // If no page in pages is page 0 of that article, the call does nothing.
                if (index >= 0) {
                    val page = halfIfWide(index, isWide)
                    savePosition(
                        source as Issue, currentPage, isWide, pages, sourceState as HomeViewModel,
                        selectedState, page, true,
                    )
                }
            }
            2 -> {
                // Unlike kinds 0 and 1, this passes false as the last argument.
                savePosition(
                    source as Issue, currentPage, isWide, pages, sourceState as HomeViewModel,
                    selectedState, (value as Number).toInt(), false,
                )
            }
            else -> {
                val position = value as ReadingPosition
                // The selection and page are written before the chooser state is cleared and
                // hidden.
                selectedState.value = position
                currentPage.intValue = halfIfWide(indexOfPosition(pages, position), isWide)
                (source as MutableState<Any?>).value = null
                setStateValue(sourceState as MutableState<Boolean>, false)
            }
        }
    }
}
