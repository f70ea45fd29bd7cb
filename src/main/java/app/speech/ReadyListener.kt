package app.speech

import android.speech.tts.TextToSpeech

/**
 * Marks the speaker ready once TextToSpeech has started and speaks the article that waited for
 * it; on failure marks it failed and reports through onFailure.
 */
class ReadyListener(val speaker: TextSpeaker) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            speaker.ready = true
            speaker.pendingArticle?.let {
                speaker.pendingArticle = null
                speaker.speak(it)
            }
        } else {
            speaker.failed = true
            speaker.pendingArticle = null
            speaker.speakingState.value = false
            speaker.onFailure()
        }
    }
}
