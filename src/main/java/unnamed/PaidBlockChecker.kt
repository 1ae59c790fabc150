/*
 * Levels above 7 are paid when their remainder modulo 6 is 3 or 5. For example, level 9 leaves 3,
 * so it is paid.
 */
package unnamed

class PaidBlockChecker {

    fun isPaid(currentLevel: Int) : Boolean {
        if (currentLevel > 7) {
            return (currentLevel - currentLevel / PAID_BLOCK_SIZE * PAID_BLOCK_SIZE)
                .let { it > 0 && PAID_BLOCK_POSITION.contains(it) }
        } else {
            return false
        }
    }

    companion object {

        const val PAID_BLOCK_SIZE = 6

        val PAID_BLOCK_POSITION = listOf(3, 5)
    }
}
