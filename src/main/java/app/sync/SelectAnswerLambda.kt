package app.sync

import app.briefing.HomeViewModel
import app.feed.Source
import com.lanletix.fanfold.sync.PendingOp
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Actions selected by [kind], each reading [owner] and [payload] as its own types:
 * 2 ends a horizontal drag (owner the summed distance, payload the callback run for a long enough
 * drag); 8 stores the removal of a feed (owner the view model, payload the removed source);
 * 9 stores an article marked read (owner the view model, payload its link).
 */
class SelectAnswerLambda(
    private val owner: Any?,
    private val kind: Int,
    private val payload: Any?,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            2 -> {
                // A drag shorter than 120 px either way does nothing.
                if (abs((owner as Ref.FloatRef).element) > 120f) (payload as () -> Unit)()
            }

            8 -> {
                val vm = owner as HomeViewModel
                val source = payload as Source
                // The list already lacks the source; it is saved as it is now.
                vm.repository.saveSources(vm.sources.value)
                vm.repository.issueFile(source).delete()
                // Only a feed the server knows gets a delete op.
                source.remoteId?.let { vm.enqueue(PendingOp.DeleteFeed(it)) }
            }

            else -> {
                val vm = owner as HomeViewModel
                vm.repository.saveReadLinks(vm.readLinks.value)
                vm.enqueue(PendingOp.MarkRead(payload as String))
            }
        }
    }
}
