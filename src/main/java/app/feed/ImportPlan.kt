/*
 * Carries a list of sources to add, plus two counts: already and overLimit.
 */
package app.feed

data class ImportPlan(
    val add: List<Source>,
    val already: Int,
    val overLimit: Int,
)
