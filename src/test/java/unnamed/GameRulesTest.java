/*
 * Plain JUnit tests of PaidBlockChecker over levels 0 to 24 and of GameProgressTracker's
 * completion rule with a limit of two games.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameRulesTest {

    @Test
    public void paidPuzzlesAreTheThirdAndFifthOfEachBlockOfSixAfterTheSeventh() {
        PaidBlockChecker checker = new PaidBlockChecker();
        List<Integer> paid = new ArrayList<>();
        // Blocks of six start at level 7: 7 to 12 gives 9 and 11, 13 to 18 gives 15 and 17, and 19
        // to 24 gives 21 and 23. Levels 0 to 8 are all free.
        for (int level = 0; level <= 24; level++) {
            if (checker.isPaid(level)) {
                paid.add(level);
            }
        }
        assertEquals(List.of(9, 11, 15, 17, 21, 23), paid);
    }

    @Test
    public void sessionIsCompletedWhenTheLimitOfGamesReachedExactlyOneHundred() {
        GameProgressTracker tracker = new GameProgressTracker(2);
        // Progress is kept per game id. The last game progress is that of the most recent call, so
        // 99 for game 2 here.
        tracker.setProgress(1L, 100);
        tracker.setProgress(2L, 99);
        assertFalse(tracker.isCompleted());
        assertEquals(99, tracker.getLastGameProgress());

        tracker.setProgress(2L, 100);
        assertTrue(tracker.isCompleted());
        // Completion needs as many games at 100 as the limit; a third game at 100 against a limit
        // of 2 does not count as completed.
        tracker.setProgress(3L, 100);
        assertFalse("more completed games than the limit is not the limit", tracker.isCompleted());

        tracker.reset();
        assertEquals(0, tracker.getLastGameProgress());
    }
}
