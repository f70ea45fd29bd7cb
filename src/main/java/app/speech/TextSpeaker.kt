/*
 * Speaks an Article through Android TextToSpeech. speak picks English or German by counting stop
 * words, splits the title and paragraphs into chunks of at most 3900 characters, and queues them
 * with ids of the form articleId#index. speakingState turns true on every call that does not fail,
 * and SpeechProgressListener turns it false when the last chunk finishes or any utterance errors.
 * Until ready is true, the article is only stored in pendingArticle; this class never changes
 * ready or failed itself.
 */
package app.speech

import android.app.Application
import android.speech.tts.TextToSpeech
import app.feed.Article
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Text-to-speech for article content. Wraps Android TextToSpeech and updates [speakingFlow];
 * [onFailure] is invoked instead of speaking once TTS has failed.
 */
class TextSpeaker(
    context: Application,
    val onFailure: () -> Unit,
) {
    /**
     * Holds only the latest article requested before TTS is ready; a newer call replaces it.
     */
    @JvmField
    var pendingArticle: Article? = null
    @JvmField
    val speakingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    @JvmField
    val speakingFlow: StateFlow<Boolean> = speakingState.asStateFlow()
    var ready = false
    var failed = false
    @JvmField
    val tts: TextToSpeech
    @Volatile
    var currentUtteranceId: String? = null
    init {
        val tts = TextToSpeech(context.applicationContext, ReadyListener(this))
        tts.setOnUtteranceProgressListener(SpeechProgressListener(this))
        this.tts = tts
    }


    fun speak(article: Article) {
        if (failed) { onFailure(); return }
        // This turns true even when the article is only parked until TTS is ready.
        speakingState.value = true

        if (!ready) {
            pendingArticle = article
            return
        }

        tts.stop()
        val all = article.paragraphs.joinToString(" ")
        // Only letters from the first 3000 characters of the lowercased text are counted.
        val words = "\\p{L}+".toRegex()
            .findAll(all.lowercase().take(3000))
            .map { it.value }
            .toList()
        val german = StopWords.german
        val english = StopWords.english

        // picks the language whose stop words occur more often
        val deCount = words.count { it in german }
        val enCount = words.count { it in english }
        // A tie, including text with no stop words, picks German.
        val lang = if (enCount > deCount)
                            Locale.forLanguageTag("en")
                        else
                            Locale.forLanguageTag("de")
        val langResult = tts.setLanguage(lang)
        if (langResult == TextToSpeech.LANG_MISSING_DATA ||
            langResult == TextToSpeech.LANG_NOT_SUPPORTED
        ) {
            // If the device lacks data for the chosen language, the device default locale is used
            // instead.
            tts.setLanguage(Locale.getDefault())
        }

        val chunks = mutableListOf<String>()
        // Dots in the title become spaces and one period is added, so "v1.2 out" is spoken as "v1
        // 2 out.".
        chunks.add(article.title.replace('.', ' ') + ".")
        article.paragraphs
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .forEach { paragraph ->
                if (paragraph.length <= 3900) {
                    chunks.add(paragraph)
                } else {
                    // The split removes the whitespace after ., !, ? or …, and the joins below put
                    // back a single space.
                    val sentences = paragraph.split(
                        Regex("(?<=[.!?…])\\s+")
                    )
                    val buffer = StringBuilder()
                    for (sentence in sentences) {
                        // Example: a 3000-character buffer and a 1000-character sentence give 4001
                        // > 3900, so the buffer becomes a chunk and the sentence starts a new one.
                        if (buffer.isNotEmpty() && buffer.length + 1 + sentence.length > 3900) {
                            chunks.add(buffer.toString())
                            buffer.clear()
                        }
                        if (sentence.length > 3900) {
                            if (buffer.isNotEmpty()) {
                                chunks.add(buffer.toString())
                                buffer.clear()
                            }
                            // An oversized sentence is cut blindly: 8000 characters become chunks
                            // of 3900, 3900 and 200.
                            sentence.chunked(3900).forEach { chunks.add(it) }
                        } else {
                            if (buffer.isNotEmpty()) buffer.append(' ')
                            buffer.append(sentence)
                        }
                    }
                    if (buffer.isNotEmpty()) chunks.add(buffer.toString())
                }
            }

        // id of the last chunk; the progress listener ends the speaking state when it is done
        currentUtteranceId = "${article.id}#${chunks.lastIndex}"
        chunks.forEachIndexed { i, text ->
            val queueMode = if (i == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
            tts.speak(text, queueMode, null, "${article.id}#$i")
        }
    }
}
