/*
 * Two fixed word sets, one German and one English, both held in a single object and built once.
 * Their entries are lowercase and no word is in both sets, so a word matches at most one language.
 */
package app.speech

/**
 * Frequent function words of German and English, used to tell an article's language.
 */
object StopWords {
    /**
     * All 42 entries are lowercase and keep their umlauts, so "Für" or "fuer" match only after the
     * caller normalises them.
     */
    val german: Set<String> = setOf(
        "der", "die", "das", "und", "ist", "nicht", "ein", "eine", "einen", "dem", "den", "des", "mit", "sich",
        "auf", "für", "von", "zu", "im", "auch", "es", "sie", "er", "wir", "ich", "aber", "wie", "bei", "nach",
        "noch", "wird", "werden", "sind", "hat", "haben", "oder", "aus", "dass", "als", "um", "über", "nur",
    )
    /**
     * It holds 42 entries, as many as the German set.
     */
    val english: Set<String> = setOf(
        "the", "and", "is", "are", "not", "a", "an", "of", "to", "in", "it", "that", "with", "for", "on", "as",
        "was", "were", "be", "by", "this", "have", "has", "from", "or", "but", "they", "we", "you", "he", "she",
        "at", "which", "will", "would", "their", "there", "been", "its", "about", "into", "than",
    )
}
