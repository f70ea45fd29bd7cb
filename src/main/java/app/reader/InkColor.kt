package app.reader

import app.ui.Ink

/** The kiosk's ink. */
val InkColor = Ink
