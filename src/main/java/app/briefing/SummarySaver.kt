/*
 * Saves one summary in a JSON object in the sync preferences, keyed by article id. The read,
 * insert, trim and write all run while holding the lock on the repository, so concurrent saves do
 * not overwrite each other.
 */
package app.briefing

import app.feed.Article
import org.json.JSONObject

internal class SummarySaver(private val viewModel: HomeViewModel, private val article: Article, private val text: String) : Runnable {
    override fun run() {
        val store = viewModel.repository
        val id = article.id
        synchronized(store) {
            val summaries = JSONObject(store.syncPrefs.getString("summaries", "{}"))
            summaries.put(id, text)
            // This removes whichever key the iterator gives first, one at a time, until 300
            // entries are left.
            while (summaries.length() > 300) {
                summaries.remove(summaries.keys().next())
            }
            store.syncPrefs.edit().putString("summaries", summaries.toString()).apply()
        }
    }
}
