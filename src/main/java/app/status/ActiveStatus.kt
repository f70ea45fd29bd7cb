package app.status

/** The status while background work for the reader is running. */
data object ActiveStatus
