package app.speech

/**
 * State of a spoken or summarised article: [Loading] while it is being made, then [ReadyResult]
 * or [FailedResult].
 */
sealed interface SpeechState

data object Loading : SpeechState
