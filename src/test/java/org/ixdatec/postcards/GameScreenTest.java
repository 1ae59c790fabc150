/*
 * Robolectric tests of a puzzle page's game: dragging pieces, segments, completion, reset, the
 * review prompt, locked paid pages and the zoom factor. Each test first signs in through the
 * splash screen and opens MainActivity. page(position) then turns the pager and waits for that
 * page to be resumed and loaded. Pieces move only through touch events dispatched to their view,
 * so drag and placeAll go through the view's own touch handling. Results are read back from the
 * page, its puzzle model and the shared view model.
 */
package org.ixdatec.postcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.ixdatec.postcards.models.AppReviewModel;
import org.ixdatec.postcards.models.PuzzleElementModel;
import org.ixdatec.postcards.models.PuzzleModel;
import org.ixdatec.postcards.models.PuzzleSegmentModel;
import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.ui.activities.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import unnamed.PurchaseFragment;
import unnamed.PuzzleElementView;
import unnamed.PuzzleGameFragment;
import unnamed.PuzzleTouchListener;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The splash signs in against the stub server before MainActivity loads the feed.
        AppTestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.await(splash::isFinishing);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page at position once it is resumed with its puzzle loaded (and its pieces, unless locked). */
    private PuzzleGameFragment page(int position) throws Exception {
        // Waits until the id list reaches past position, so setCurrentItem has a page to select.
        AppTestSupport.await(() -> main.sharedViewModel.puzzleManager.puzzleIds.size() > position);
        main.binding.pager.setCurrentItem(position, false);
        PuzzleGameFragment[] found = new PuzzleGameFragment[1];
        AppTestSupport.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Several pages can be attached at once; the position and isResumed checks pick
                // the resumed one at this position.
                if (f instanceof PuzzleGameFragment && ((PuzzleGameFragment) f).position == position && f.isResumed()) {
                    PuzzleGameFragment page = (PuzzleGameFragment) f;
                    found[0] = page;
                    // A locked page gets no pieces, so for it a set puzzle is enough; any other
                    // page must also have its elements in the layout.
                    return page.puzzle != null && (page.isLocked() || !page.binding.gameLayout.getElements().isEmpty());
                }
            }
            return false;
        });
        return found[0];
    }

    /** The open piece in play: shown and draggable. */
    private static PuzzleElementView pieceInPlay(PuzzleGameFragment page) {
        // Returns the first draggable element in layout order, or null once none is left, which
        // ends the loop in placeAll.
        for (PuzzleElementView view : page.binding.gameLayout.getElements()) {
            if (view.isDraggable()) return view;
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and metaState are 0; the coordinates are relative to the view,
        // which is what dispatchTouchEvent on a view expects.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the piece by touch events so that it is let go at (x, y). */
    private static void drag(PuzzleElementView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // The finger moves by the distance from the piece's posX and posY to the target; for
        // example, a piece at posX 100 sent to x 130 moves from 50 to 80, so it lands at 130.
        touch(view, MotionEvent.ACTION_MOVE, 50 + x - view.posX, 50 + y - view.posY);
        touch(view, MotionEvent.ACTION_UP, 50 + x - view.posX, 50 + y - view.posY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void placeAll(PuzzleGameFragment page) {
        for (PuzzleElementView view = pieceInPlay(page); view != null; view = pieceInPlay(page)) {
            // completedDiffX and completedDiffY are the piece's finished position, so each drag
            // puts it exactly in place.
            drag(view, view.completedDiffX, view.completedDiffY);
        }
    }

    @Test
    public void aPieceDraggedToItsPlaceSnapsAndCountsOneFarAwayDoesNot() throws Exception {
        PuzzleGameFragment page = page(0);
        assertTrue(page.binding.image.getImageScaleFactor() > 0);
        PuzzleElementView piece = pieceInPlay(page);
        assertNotNull(piece.pulseAnimator);

        // The drop is three snap distances off in x, so it stays outside snapping range.
        float farX = piece.completedDiffX + 3 * PuzzleTouchListener.SNAP_DISTANCE;
        drag(piece, farX, piece.completedDiffY);
        assertFalse(piece.isCompleted());
        // A piece that does not snap stays where it was dropped, within one pixel.
        assertEquals(farX, piece.posX, 1);
        assertTrue("still in play", piece.isDraggable());

        // An offset of 3 in each direction is expected to fall inside SNAP_DISTANCE, so the piece
        // snaps exactly to its completed position.
        drag(piece, piece.completedDiffX + 3, piece.completedDiffY - 3);
        assertTrue(piece.isCompleted());
        assertEquals(piece.completedDiffX, piece.posX, 0);
        // 25 is one placed piece out of the four this puzzle has, as the reset test shows.
        assertEquals(25, page.puzzle.getProgress());
        assertEquals(25, main.sharedViewModel.puzzleProgress.getValue().getLastGameProgress());
        assertNotSame(piece, pieceInPlay(page));
    }

    @Test
    public void theNextSegmentComesIntoPlayOnlyWhenTheActiveOneIsDone() throws Exception {
        PuzzleGameFragment page = page(0);
        PuzzleSegmentModel first = page.puzzle.getSegments().get(0);
        assertEquals(first, page.activeSegment);
        for (PuzzleElementView view : page.binding.gameLayout.getElements()) {
            // At the start only the first segment's current piece is draggable; every other piece,
            // in the same segment or a later one, is not.
            assertEquals(view.getSegment() == first && view == pieceInPlay(page), view.isDraggable());
        }
        PuzzleElementView piece = pieceInPlay(page);
        drag(piece, piece.completedDiffX, piece.completedDiffY);
        // After one placed piece the first segment is still active, and its next piece comes into
        // play.
        assertEquals(first, page.activeSegment);
        piece = pieceInPlay(page);
        assertEquals(first, piece.getSegment());
        drag(piece, piece.completedDiffX, piece.completedDiffY);
        // The second placed piece finishes the first segment, and the piece in play now belongs to
        // segment two.
        assertEquals(page.puzzle.getSegments().get(1), page.activeSegment);
        assertEquals(page.activeSegment, pieceInPlay(page).getSegment());
    }

    @Test
    public void aFinishedPuzzleShowsItsCompletionAndTheNextButtonTurnsThePage() throws Exception {
        PuzzleGameFragment page = page(0);
        placeAll(page);
        assertTrue(page.puzzle.isCompleted());
        assertEquals(100, main.sharedViewModel.puzzleProgress.getValue().getLastGameProgress());
        assertEquals(View.VISIBLE, page.binding.shareButton.getVisibility());
        assertEquals(View.VISIBLE, page.binding.saveButton.getVisibility());
        assertEquals(View.VISIBLE, page.binding.nextButton.getVisibility());
        // Two seconds of looper time let the completion fade take the game layout to alpha 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, page.binding.gameLayout.getAlpha(), 0);
        assertTrue(page.binding.nextButton.hasOnClickListeners());

        page.binding.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.binding.pager.getCurrentItem());
    }

    @Test
    public void resetClearsThePuzzleAndReloadsIt() throws Exception {
        PuzzleGameFragment page = page(0);
        PuzzleElementView piece = pieceInPlay(page);
        drag(piece, piece.completedDiffX, piece.completedDiffY);
        PuzzleModel before = page.puzzle;

        page.resetPuzzle();
        // The reload is asynchronous; it is done once the page holds a new model object and its
        // pieces are back in the layout.
        AppTestSupport.await(() -> page.puzzle != before && page.puzzle != null
                && !page.binding.gameLayout.getElements().isEmpty());
        assertEquals(0, page.puzzle.getProgress());
        // The reset must also clear the completed flags in the stored file, not only in memory.
        PuzzleModel saved = main.sharedViewModel.puzzleRepository.puzzleFileStore.load(before.getId());
        for (PuzzleSegmentModel segment : saved.getSegments()) {
            for (PuzzleElementModel element : segment.getElements()) {
                assertFalse(element.isCompleted());
            }
        }
        assertEquals(4, page.binding.gameLayout.getElements().size());

        PuzzleElementView released = pieceInPlay(page);
        // A down and an up at the same point take the piece up and release it without moving it.
        touch(released, MotionEvent.ACTION_DOWN, 50, 50);
        touch(released, MotionEvent.ACTION_UP, 50, 50);
        page.clearAndReload();
        assertTrue("a piece taken off the board stops pulsing", released.pulseAnimator.isPaused());
    }

    @Test
    public void theReviewPromptSavesBothAnswers() throws Exception {
        // The test relies on a stored session count of 6 to make finishing the puzzle bring up the
        // review dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("sessions", Context.MODE_PRIVATE)
                .edit().putInt("count", 6).commit();
        PuzzleGameFragment page = page(0);
        placeAll(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer must save a review with one counted event, not marked as reviewed,
        // with a shown time.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppReviewModel later = awaitSavedReview(review -> review.getReviewEventCount() == 1);
        assertFalse(later.getReviewed());
        assertTrue(later.getLastTimeDialogShown() > 0);

        // The dialog is shown again from the saved review so the positive answer can be tested.
        page.showReviewDialog(later);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(awaitSavedReview(AppReviewModel::getReviewed).getReviewed());
    }

    private AppReviewModel awaitSavedReview(java.util.function.Predicate<AppReviewModel> saved) throws Exception {
        AppReviewModel[] review = new AppReviewModel[1];
        // Each poll loads the latest review and keeps it in the array, so the caller gets the one
        // that passed.
        AppTestSupport.await(() -> saved.test(review[0] = main.sharedViewModel.appReviewRepository.loadLastReview()));
        return review[0];
    }

    @Test
    public void aLockedPaidPuzzleOffersThePurchaseScreen() throws Exception {
        // Position 9 holds the first paid puzzle, which is locked without a subscription.
        PuzzleGameFragment page = page(9);
        assertTrue(page.isLocked());
        assertEquals(View.VISIBLE, page.binding.unlockButton.getVisibility());
        assertTrue(page.binding.gameLayout.getElements().isEmpty());
        page.binding.unlockButton.performClick();
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.screen_container) instanceof PurchaseFragment);
    }

    @Test
    public void zoomFactorStaysBetweenOneAndTwoAndAHalfAndJustAboveOneIsOne() {
        // The four pairs cover the lower bound of 1, the 2.5 cap, a result just above one set to
        // exactly 1, and an ordinary 1.6 in between.
        assertEquals(1f, PuzzleGameFragment.zoomFactor(1f, 4f), 0);
        assertEquals(2.5f, PuzzleGameFragment.zoomFactor(10f, 20f), 0);
        assertEquals(1f, PuzzleGameFragment.zoomFactor(2.8f, 5f), 0);
        assertEquals(1.6f, PuzzleGameFragment.zoomFactor(5f, 4f), 1e-6);
    }
}
