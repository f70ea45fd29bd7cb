package app.reader

import app.ui.Ink

/** Text colour of the shelf's bookmark rows. */
val shelfTextColor = Ink
