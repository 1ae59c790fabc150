/*
 * Keeps one progress value per game id in first-insertion order. Games at exactly 100 count as
 * completed. The tracker is complete only when that count equals numberGameLimit.
 */
package unnamed

import java.util.LinkedHashMap

class GameProgressTracker(var numberGameLimit: Int) {

    val gamesProgress = LinkedHashMap<Long, Int>()

    fun getLastGameProgress() = gamesProgress.values.lastOrNull() ?: 0

    fun getNumberCompletedGame() = gamesProgress.values.filter { it == 100 }.size

    fun isCompleted() = numberGameLimit == getNumberCompletedGame()

    fun reset() = gamesProgress.clear()

    fun setProgress(
            gameId: Long,
            value: Int) {
        // Setting an existing id again keeps that id in its first position.
        gamesProgress[gameId] = value
    }

    companion object {

        const val TIME_LIMIT: Int = 15 * 60000 //15 MINUTES
    }
}
