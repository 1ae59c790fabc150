/*
 * Runs the main screen. The layout's views are wrapped in MainBinding, the activity-scoped
 * SharedViewModel is fetched, and a ViewPager2 is filled with game pages whose count depends on
 * the loaded puzzle ids, the feed limitation and the subscription. LiveData observers refresh that
 * count when any of those three change, move to the next page on request and redraw the session
 * progress. Navigation commands from the view model arrive over an Rx subscription and become
 * fragment transactions in screen_container through showScreen. That subscription is disposed in
 * onDestroy.
 */
package org.ixdatec.postcards.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.ixdatec.postcards.R;
import org.ixdatec.postcards.models.FeedLimitationModel;
import org.ixdatec.postcards.models.SubscriptionModel;
import org.ixdatec.postcards.view_models.ScreenNavigation;
import org.ixdatec.postcards.view_models.SharedViewModel;

import unnamed.GameHost;
import unnamed.GeneratedComponentActivity;
import unnamed.MainPageChangeCallback;
import unnamed.PurchaseFragment;
import unnamed.PuzzleGameFragment;
import unnamed.PuzzleListFragment;
import unnamed.SessionCounter;
import unnamed.SettingsFragment;
import unnamed.VisibilityAnimatorListener;

/**
 * The main screen: the pager of puzzle pages over the feed, the session progress, and the
 * purchase and settings screens shown on top when the shared view model navigates to them.
 */
public class MainActivity extends GeneratedComponentActivity implements GameHost {
    @Inject
    public SessionCounter sessionMonitor;

    /**
     * Assigned in onCreate before the adapter is built, because PuzzlePagerAdapter.getItemCount
     * reads it through the activity.
     */
    public SharedViewModel sharedViewModel;
    public MainBinding binding;
    /** The selected page; -1 until the pager selects one. */
    public int currentPage = -1;
    public final ViewedPuzzles viewedPuzzles = new ViewedPuzzles();
    public boolean actionButtonHiding;

    private PuzzlePagerAdapter adapter;
    private Disposable navigationSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, since main_root and its children are looked up in the
        // inflated layout.
        binding = new MainBinding(findViewById(R.id.main_root));
        // Scoped to this activity's ViewModelStore, so the same instance comes back after a
        // configuration change.
        sharedViewModel = new ViewModelProvider(this).get(SharedViewModel.class);

        adapter = new PuzzlePagerAdapter(this);
        binding.pager.setAdapter(adapter);
        binding.pager.registerOnPageChangeCallback(new MainPageChangeCallback(this));
        // On re-creation the fragment manager restores the list fragment itself, and adding it
        // again would stack a second one in list_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.list_container, new PuzzleListFragment())
                    .commit();
        }
        // The puzzle ids, the limitation and the subscription all feed getItemCount, so each of
        // these three observers triggers a full refresh to recompute the page count.
        sharedViewModel.puzzlesListEvent.observe(this, event -> adapter.notifyDataSetChanged());
        sharedViewModel.feedLimitation.observe(this, limitation -> adapter.notifyDataSetChanged());
        sharedViewModel.subscription.observe(this, subscription -> adapter.notifyDataSetChanged());
        // ViewPager2 clamps the item to the adapter's range, so on the last allowed page this
        // stays put. For example, with 5 pages and the pager on page 4, asking for item 5 leaves
        // it on 4.
        sharedViewModel.nextPageEvent.observe(this, unit -> binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1));
        // The segment count is set before the animation so the progress is drawn over the current
        // game limit.
        sharedViewModel.puzzleProgress.observe(this, tracker -> {
            binding.sessionProgress.setNumberSegments(tracker.getNumberGameLimit());
            binding.sessionProgress.animateToProgress(tracker.getLastGameProgress(), tracker.getNumberCompletedGame());
        });
        binding.settingsButton.setOnClickListener(v -> sharedViewModel.navigateTo(ScreenNavigation.SETTINGS));
        // Subscribing with a Consumer requests without bound, so navigateTo never drops a command.
        navigationSubscription = sharedViewModel.navigation.subscribe(this::showScreen);
    }

    @Override
    protected void onDestroy() {
        // Stops showScreen from running fragment transactions for a destroyed activity.
        navigationSubscription.dispose();
        super.onDestroy();
    }

    /** MAIN shows the feed alone; PURCHASE and SETTINGS show their screen over it, above the overlay. */
    public void showScreen(ScreenNavigation screen) {
        // Any screen but MAIN fades the overlay in. MAIN fades it to 0 without setting it visible
        // here.
        boolean overlay = screen != ScreenNavigation.MAIN;
        // The overlay has to be visible before its fade-in starts, or the animation would not be
        // seen.
        if (overlay) binding.overlayView.setVisibility(View.VISIBLE);
        binding.overlayView.animate().alpha(overlay ? 1.0f : 0.0f).setListener(new VisibilityAnimatorListener(this, overlay));
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.screen_container);
        if (screen == ScreenNavigation.MAIN) {
            if (shown != null) {
                // Run synchronously, so the next findFragmentById sees the result. Allowing state
                // loss lets a command that arrives after state is saved still be applied.
                getSupportFragmentManager().beginTransaction().remove(shown).commitNowAllowingStateLoss();
            }
            return;
        }
        // Any value other than MAIN and PURCHASE shows the settings screen.
        Fragment screenFragment = screen == ScreenNavigation.PURCHASE ? new PurchaseFragment() : new SettingsFragment();
        // Replace swaps out whatever is shown, with a new fragment on every call, even for the
        // screen already shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screen_container, screenFragment)
                .commitNowAllowingStateLoss();
    }

    /** The action button offers the subscription to a user who has none. */
    public boolean shouldShowActionButton() {
        // While the subscription is not loaded it counts as none, so the button shows and the feed
        // stays limited.
        SubscriptionModel subscription = sharedViewModel.subscription.getValue();
        return subscription == null || !subscription.isActive();
    }

    public void onActionButtonClick(View view) {
        sharedViewModel.navigateTo(ScreenNavigation.PURCHASE);
    }

    /** The puzzles the user has seen in this activity. */
    public static final class ViewedPuzzles {
        /**
         * A set, so marking the same id twice counts it once.
         */
        private final Set<Long> ids = new HashSet<>();

        public void markViewed(Long puzzleId) {
            ids.add(puzzleId);
        }

        public int count() {
            return ids.size();
        }
    }

    /**
     * One game page for each loaded puzzle id; without an active subscription, only as many as
     * the feed limitation's availablePuzzles (updateFeedLimitation compares the selected position
     * with it).
     */
    public static final class PuzzlePagerAdapter extends FragmentStateAdapter {
        private final MainActivity activity;

        public PuzzlePagerAdapter(MainActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The position travels in the arguments, so FragmentStateAdapter can recreate the page
            // after a state restore with the same position.
            PuzzleGameFragment fragment = new PuzzleGameFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("POSITION", position);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getItemCount() {
            int count = activity.sharedViewModel.puzzleManager.puzzleIds.size();
            FeedLimitationModel limitation = activity.sharedViewModel.feedLimitation.getValue();
            // With no limitation loaded or an active subscription, every id gets a page. For
            // example, 30 ids with no subscription and availablePuzzles 5 give 5 pages, while with
            // an active subscription they give 30.
            if (limitation == null || !activity.shouldShowActionButton()) {
                return count;
            }
            // The minimum is never above count, which is an int, so the cast cannot overflow
            // upward.
            return (int) Math.min(count, limitation.getAvailablePuzzles());
        }
    }
}
