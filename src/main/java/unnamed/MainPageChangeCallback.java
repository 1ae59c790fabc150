/*
 * Drives the shared view model from page changes in MainActivity's ViewPager2. Scroll state
 * switches the loading flag. Selecting a new page logs a view event and records the puzzle id. At
 * each tenth position it also queues the next ten ids, loads that page and the one before it, and
 * observes subscriptions again; near the end of the list it asks for more ids. After that it
 * records the current page, marks puzzles as viewed, and shows or fades out the action button.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.ixdatec.postcards.data.database.entities.UserEventType;
import org.ixdatec.postcards.services.UserEventIntentService;
import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.view_models.SharedViewModel;

public class MainPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;

    public MainPageChangeCallback(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle clears the loading flag and dragging sets it; the settling state leaves it
        // unchanged.
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            activity.sharedViewModel.isLoading.setValue(false);
        }

        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            activity.sharedViewModel.isLoading.setValue(true);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the page that is already current skips the logging and paging work, but the
        // bookkeeping after this block still runs.
        if (activity.currentPage != position) {
            SharedViewModel sharedViewModel = activity.sharedViewModel;
            // throw null raises a NullPointerException when no view model is attached.
            if(sharedViewModel == null) {
                throw null;
            }
            // A position outside the loaded ids is ignored; for example, position 5 with only 5
            // ids is skipped.
            if (position >= 0 && position < sharedViewModel.puzzleManager.puzzleIds.size()) {
                Long l = sharedViewModel.puzzleManager.puzzleIds.get(position);
                UserEventIntentService.enqueueEventWithPuzzle(sharedViewModel.context, UserEventType.PUZZLE_VIEWED, l, sharedViewModel.puzzlePurchases.isPaid(position));
                sharedViewModel.selectedPuzzleId = l;
                PageController pageController = sharedViewModel.puzzleCache;
                Objects.requireNonNull(pageController);
                if (position % 10 == 0) {
                    List<Long> ids = pageController.repository.idListCache.getIds();
                    int size = ids.size();
                    // The batch end is clamped to the list size; for example, position 20 with 25
                    // ids moves the end from 30 to 25 and queues ids 20 to 24.
                    int i = position + 10;
                    if (i > size) {
                        i = size;
                    }
                    Iterator<Long> it = ids.subList(position, i).iterator();
                    while (it.hasNext()) {
                        // Each queued item takes the current nextItemKey, and the key then counts
                        // down by one per item.
                        pageController.items.add(new PageController.PuzzleItem(it.next(), pageController.nextItemKey, null));
                        pageController.nextItemKey--;
                    }
                    // refresh runs once, after the whole batch has been queued.
                    pageController.refresh();
                }
                PagingDataSource pagingDataSource = sharedViewModel.puzzleManager;
                if (pagingDataSource == null) {
                    throw null;
                }
                if (position % 10 == 0) {
                    // Loads the batch that starts here and the batch ten before it; at position 0
                    // the second call receives -10.
                    pagingDataSource.loadPage(position);
                    pagingDataSource.loadPage(position - 10);
                }
                // More ids are requested once two or fewer remain after this page; with 12 ids,
                // positions 9, 10 and 11 trigger loadMore because 12 - 10 = 2.
                if (pagingDataSource.puzzleIds.size() - (position + 1) <= 2) {
                    pagingDataSource.loadMore();
                }
                sharedViewModel.updateFeedLimitation();
                if (position % 10 == 0) {
                    sharedViewModel.observeSubscriptionChanges();
                }
            }
        }
        // currentPage moves only when ids exist, so an empty feed keeps the previous page
        // recorded.
        if(!activity.sharedViewModel.puzzleManager.puzzleIds.isEmpty()) {
            activity.currentPage = position;
        }
        activity.sharedViewModel.setPendingFlag(false);
        // Position 0 is never marked as viewed, and an id of -1 is skipped. The id is the one set
        // above, or an earlier one when this selection skipped that block.
        if (position > 0) {
            MainActivity mainActivity = activity;
            Long l = mainActivity.sharedViewModel.selectedPuzzleId;
            if (l.longValue() != -1) {
                mainActivity.viewedPuzzles.markViewed(l);
            }
        }
        MainActivity mainActivity2 = activity;
        // Once three or more puzzles are viewed, a GONE button is made INVISIBLE and given its
        // click handler, so the block below fades it in during this same call.
        if (mainActivity2.shouldShowActionButton() && (mainActivity2.viewedPuzzles.count() < 3 ? Boolean.TRUE : Boolean.FALSE) == Boolean.FALSE && mainActivity2.binding.actionButton.getVisibility() == View.GONE) {
            mainActivity2.binding.actionButton.setVisibility(View.INVISIBLE);
            mainActivity2.binding.actionButton.setOnClickListener(view -> mainActivity2.onActionButtonClick(view));
        }
        MainActivity mainActivity3 = activity;
        // Showing the button resets alpha to 0 and removes the fade-out listener before animating
        // to 1, so that listener's end callback does not fire for this animation.
        if (mainActivity3.shouldShowActionButton() && mainActivity3.binding.actionButton.getVisibility() == View.INVISIBLE) {
            mainActivity3.actionButtonHiding = false;
            mainActivity3.binding.actionButton.setVisibility(View.VISIBLE);
            mainActivity3.binding.actionButton.animate().setListener(null);
            mainActivity3.binding.actionButton.setAlpha(0.0f);
            mainActivity3.binding.actionButton.animate().alpha(1.0f);
        } else if (!mainActivity3.shouldShowActionButton() && mainActivity3.binding.actionButton.getVisibility() == View.VISIBLE) {
            mainActivity3.actionButtonHiding = true;
            mainActivity3.binding.actionButton.animate().alpha(0.0f).setListener(new FadeOutListener(mainActivity3));
        }
    }
}
