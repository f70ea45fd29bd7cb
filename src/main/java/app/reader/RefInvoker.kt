package app.reader

import app.briefing.HomeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference to a no-argument HomeViewModel method, as the compiler builds it for
 * `vm::method`; kind 10 is clearAudioMessage.
 */
class RefInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? = (boundReceiver as HomeViewModel).clearAudioMessage()
}
