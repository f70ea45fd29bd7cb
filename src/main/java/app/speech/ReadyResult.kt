/*
 * SpeechState that carries the text, printed as Ready(text=...).
 */
package app.speech

data class ReadyResult(val text: String) : SpeechState {
    override fun toString(): String = "Ready(text=$text)"
}
