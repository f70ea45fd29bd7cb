package app.briefing

import com.lanletix.bionic.TrendNews
import com.lanletix.bionic.TrendTopic

/**
 * Fetches one trending topic's stories; on failure the topic gets an empty list.
 */
internal class TrendTopicLoader(
    private val topic: TrendTopic,
) {
    suspend fun load(): Pair<String, List<TrendNews>> {
        val topicId = topic.topicId

        // Any exception from fetchTrendNews is caught, and the topic is then paired with an empty
        // list.
        val api = AppContainer.api
        val stories = runCatching {
            api.fetchTrendNews(topicId)
        }.getOrDefault(emptyList())
        return topicId to stories
    }
}
