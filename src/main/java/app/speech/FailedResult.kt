/*
 * SpeechState that carries the text, printed as Failed(text=...).
 */
package app.speech

data class FailedResult(val text: String) : SpeechState {
    override fun toString(): String = "Failed(text=$text)"
}
