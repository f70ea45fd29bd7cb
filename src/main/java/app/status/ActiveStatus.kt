package app.status

/** The status while the account is signed in, so the reader offers the backend's actions. */
data object ActiveStatus
