package app.sync

import app.feed.ParseStep
import kotlinx.serialization.json.Json

/** The JSON format of the stored sync-op queue (FeedStore's pending ops); it encodes defaults. */
val SyncJson: Json = Json { ParseStep(14).invoke(this) }
