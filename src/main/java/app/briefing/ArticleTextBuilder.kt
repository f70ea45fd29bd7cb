package app.briefing

import app.feed.Article
import app.locale.Localizer
import com.lanletix.bionic.ChatMessage
import java.util.Locale

/** The chat that asks the backend for a summary of an article. */
internal object ArticleTextBuilder {

    /**
     * An instruction to summarize in the language of [localizer]'s locale, then the article's
     * title and text (at most 12000 characters).
     */
    fun build(article: Article, localizer: Localizer): List<ChatMessage> {
        val language = localizer.locale.getDisplayLanguage(Locale.ENGLISH)
        val text = (listOf(article.title) + article.paragraphs).joinToString("\n\n").take(12000)
        return listOf(
            ChatMessage("system", "Summarize the following news article in 3 to 5 sentences in $language. Answer with the summary only."),
            ChatMessage("user", text),
        )
    }
}
