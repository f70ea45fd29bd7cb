package connection

/**
 * The call that [CancelOnTimeout] cancels once: its canceled flag, its current exchange and its
 * connection, either of which may be missing.
 */
class ConnectionCall {
    @JvmField @Volatile var canceled: Boolean = false
    @JvmField var exchange: ExchangeHandle? = null
    @JvmField var connection: ConnectionHandle? = null
}
