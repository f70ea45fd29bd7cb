package connection

import java.net.Socket

/** The connection of a [ConnectionCall]: the raw socket that a cancel closes. */
class ConnectionHandle(@JvmField val rawSocket: Socket?)
