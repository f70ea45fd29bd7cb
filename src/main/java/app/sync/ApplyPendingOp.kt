package app.sync

import com.lanletix.fanfold.sync.PendingOp

/** Returns the queue [ops] with [op] added at its end; ops are sent in queue order. */
fun applyPendingOp(ops: List<PendingOp>, op: PendingOp): List<PendingOp> = ops + op
