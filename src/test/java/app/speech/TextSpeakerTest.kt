/*
 * Checks the view model's speaker against Robolectric's TextToSpeech shadow, replaced here by
 * QueueRecordingTts so the queue mode of each call can be asserted. Each test drives the engine by
 * hand: it speaks before the engine is ready, then fires onInitListener with SUCCESS or ERROR.
 * Speech then either runs, with the utterance listener and looper idling ending the speaking
 * state, or turns into a pending notice.
 */
package app.speech

import android.os.Bundle
import android.speech.tts.TextToSpeech
import app.feed.Article
import app.shelfViewModel
import com.lanletix.fanfold.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/** Robolectric's TextToSpeech, also keeping the queue mode of every utterance. */
@Implements(TextToSpeech::class)
class QueueRecordingTts : ShadowTextToSpeech() {
    /**
     * One entry per speak call, in call order, for as long as this shadow lives.
     */
    val modes = mutableListOf<Int>()

    @Implementation
    public override fun speak(text: CharSequence, queueMode: Int, params: Bundle?, utteranceId: String?): Int {
        // The mode is recorded before delegating, so super still fills spokenTextList as usual.
        modes += queueMode
        return super.speak(text, queueMode, params, utteranceId)
    }
}

/** Listening to an article through the view model's speaker. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [QueueRecordingTts::class])
class TextSpeakerTest {
    /**
     * 79 characters. Sixty copies joined by spaces come to 4799 characters, more than one
     * 3900-character chunk but less than two.
     */
    private val sentence = "Der Zug fährt heute nicht, und die Leute warten auf dem Bahnsteig in der Kälte."

    @Test
    fun speaksGermanAndEnglishArticlesInChunks() {
        // Marking both languages available lets the speaker switch between German and English.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("de"))
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("en"))
        val vm = shelfViewModel()
        val speaker = vm.speaker
        // Extracts this class's shadow, since the @Config above installs it for every
        // TextToSpeech.
        val tts = Shadow.extract<QueueRecordingTts>(speaker.tts)
        val long = List(60) { sentence }.joinToString(" ")
        // The title "Bahn. Streik" is spoken as "Bahn  Streik." with its dot turned into a space.
        // The blank " " paragraph yields no utterance.
        val german = Article("de", "Bahn. Streik", null, paragraphs = listOf("Ein kurzer Absatz über den Streik.", " ", long))

        // Spoken once the engine is ready; meanwhile it already counts as speaking.
        speaker.speak(german)
        assertTrue(vm.speaking.value)
        // The speech held back before init is sent once the engine reports success.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(Locale.forLanguageTag("de"), tts.currentLanguage)
        val chunks = tts.spokenTextList
        assertEquals(listOf("Bahn  Streik.", "Ein kurzer Absatz über den Streik."), chunks.take(2))
        val parts = chunks.drop(2)
        assertEquals(2, parts.size)
        assertTrue(parts.all { it.length <= 3900 && it.endsWith(sentence) })
        // Splits fall only between sentences, and the single separating space is dropped, so
        // rejoining with " " restores the text exactly.
        assertEquals(long, parts.joinToString(" "))
        // Four speak calls: the first flushes anything still playing, and the title's followers
        // are appended behind it.
        assertEquals(listOf(TextToSpeech.QUEUE_FLUSH) + List(3) { TextToSpeech.QUEUE_ADD }, tts.modes)

        // Only the last chunk being done ends speaking.
        tts.utteranceProgressListener.onDone("de#0")
        assertTrue(vm.speaking.value)
        // The end of speaking is posted to the main looper, so it only shows after idling.
        ShadowLooper.idleMainLooper()
        assertFalse(vm.speaking.value)

        speaker.speak(Article("en", "Rail strike", null, paragraphs = listOf("The trains are not running today and the people are waiting in the cold.")))
        assertEquals(Locale.forLanguageTag("en"), tts.currentLanguage)
        // The engine is already up, so the English article is spoken at once; its first utterance
        // (the fifth call overall) flushes again.
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.modes[4])
    }

    @Test
    fun aFailedEngineReportsInsteadOfSpeaking() {
        val vm = shelfViewModel()
        val speaker = vm.speaker
        speaker.speak(Article("de", "Bahn", null, paragraphs = listOf(sentence)))
        // After a failed init, nothing is spoken and the pending notice is set instead.
        Shadow.extract<ShadowTextToSpeech>(speaker.tts).onInitListener.onInit(TextToSpeech.ERROR)
        assertFalse(vm.speaking.value)
        val notice = RuntimeEnvironment.getApplication().getString(R.string.reader_feed_pending_notice)
        assertEquals(notice, vm.pendingNotice.value)
        vm.pendingNotice.value = null
        // A later article after the failure reports the notice again rather than speaking.
        speaker.speak(Article("en", "Rail", null, paragraphs = listOf("The trains are not running.")))
        assertEquals(notice, vm.pendingNotice.value)
        assertTrue(Shadow.extract<ShadowTextToSpeech>(speaker.tts).spokenTextList.isEmpty())
    }
}
