/*
 * Receives utterance callbacks from TextToSpeech and clears the speaker's speakingState when
 * speech ends or fails.
 */
package app.speech

import android.speech.tts.UtteranceProgressListener

/**
 * Tracks TTS completion and resets the speaking state.
 */
class SpeechProgressListener(val speaker: TextSpeaker) : UtteranceProgressListener() {
    override fun onStart(id: String) {}
    override fun onDone(id: String) {
        // Only the last chunk's id matches, so finishing earlier chunks keeps the state true.
        // Either onError overload clears it at once for any id.
        if (id == speaker.currentUtteranceId) {
            speaker.speakingState.value = false
        }
    }
    override fun onError(id: String, errorCode: Int) {
        speaker.speakingState.value = false
    }

    override fun onError(id: String) {
        speaker.speakingState.value = false
    }
}
