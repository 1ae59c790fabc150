/*
 * List of puzzle ids tagged with its SOURCE, plus a nullable nextCursor.
 */
package org.ixdatec.postcards.models

data class PuzzleListModel(
    val puzzleIds: List<Long>,
    val source: SOURCE,
    val nextCursor: String?
) {
    enum class SOURCE {
        API,
        LOCAL
    }

    fun isEmpty() = puzzleIds.isEmpty()
}
