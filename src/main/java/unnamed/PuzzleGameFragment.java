/*
 * Shows the puzzle at the index given by the "POSITION" argument and runs its drag-to-place game.
 * loadPuzzle fetches and renders the puzzle through the shared view model off the main thread and
 * reports back through onLoadStarted, onPuzzleLoaded or onLoadFailed. A loaded puzzle either shows
 * the unlock button or goes to startPlacementTracking, which installs a zoom listener and posts
 * setupPuzzleViews to build one view per piece. Each placement goes through onElementPlaced, and
 * the last one starts showCompletion. The flags isPlacementPending and isCompletionStarted stop
 * tracking and completion from running twice. onDestroyView clears disposables, animators and
 * posted callbacks before it nulls binding, because those callbacks all read binding.
 */
package unnamed;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;

import dagger.Lazy;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.ixdatec.postcards.R;
import org.ixdatec.postcards.data.database.entities.UserEventType;
import org.ixdatec.postcards.models.AppReviewModel;
import org.ixdatec.postcards.models.PuzzleElementModel;
import org.ixdatec.postcards.models.PuzzleModel;
import org.ixdatec.postcards.models.PuzzleSegmentModel;
import org.ixdatec.postcards.services.UserEventIntentService;
import org.ixdatec.postcards.ui.views.BaseLayerGameView;
import org.ixdatec.postcards.ui.views.GameLayout;
import org.ixdatec.postcards.ui.views.SegmentPathView;
import org.ixdatec.postcards.ui.widgets.CircularProgressIndicator;
import org.ixdatec.postcards.view_models.ScreenNavigation;
import org.ixdatec.postcards.view_models.SharedViewModel;
import org.ixdatec.postcards.view_models.UserSettingsViewModel;

public class PuzzleGameFragment extends BaseFragment {

    /**
     * Lottie raw resources that showCompletion picks from at random when the session progress is
     * not complete.
     */
    public static final List<Integer> GAME_END_ANIMATION_IDS = Arrays.asList(R.raw.game_end_1, R.raw.game_end_2, R.raw.game_end_3);

    /**
     * Its count decides whether scheduleUnlockCheck sets the pending flag on the first page and
     * whether showCompletion offers the review prompt.
     */
    @Inject public SessionCounter sessionCounter;
    /**
     * The saver is obtained only when saveImage or sharePuzzle first calls get().
     */
    @Inject public Lazy<PuzzleSaver> saverProvider;
    @Inject public SoundManager soundManager;
    @Inject public Haptics haptics;
    @Inject public Clock clock;

    /**
     * Holds the load, reset, save and share subscriptions; onDestroyView clears them so none of
     * their callbacks reach a null binding.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Registered as a field initializer so that registration happens while the fragment is being
     * created, which the activity result API requires. A granted permission goes straight on to
     * the save the user asked for; a refusal does nothing.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) saveImage();
            }
    );

    public UserSettingsViewModel userSettings;
    /**
     * Created in setupPuzzleViews and shared with every piece view as its board. onDestroyView
     * detaches it from the layout and image.
     */
    public @Nullable PuzzleBoardView matrixHelper;
    /**
     * The share, save and next buttons, faded together on completion and reset.
     */
    public @Nullable ViewFadeGroup elementGroup;
    public @Nullable ZoomAnimator zoomAnimator;
    public @Nullable GameHost host;
    public @Nullable Throwable loadError;

    public Handler handler;
    public GameBinding binding;

    /**
     * Drives the clip level of the next button's animated background; onDestroyView strips its
     * listeners and cancels it.
     */
    public @Nullable ValueAnimator fadeAnimator;
    /**
     * First incomplete segment of the puzzle, or null once every segment is done;
     * updateActiveSegment keeps it current.
     */
    public @Nullable PuzzleSegmentModel activeSegment;
    public @Nullable SharedViewModel sharedViewModel;
    public @Nullable PuzzleModel puzzle;
    public @Nullable ElementTouchListener touchListener;

    /**
     * Index into the view model's puzzle id list; it stays 0 when the fragment has no arguments.
     */
    public int position;
    /**
     * Set in onResume and cleared first in onPause; every delayed runnable checks it so that no
     * work starts on a paused screen.
     */
    public boolean isResumed;
    /**
     * True once startPlacementTracking has set up the listener and posted the view setup;
     * clearAndReload resets it so a reload can set up again.
     */
    public boolean isPlacementPending;
    /**
     * Guards showCompletion so it runs at most once per load, whether completion is found at load
     * time or reached by the last placement.
     */
    public boolean isCompletionStarted;
    /**
     * Read from the view model's isPuzzlePaid and used as the first condition of isLocked.
     */
    public boolean isPuzzleUnlocked;
    /**
     * Remembered by hideCongratulation so onLoadingChanged restarts the slide helper only if it
     * was running before loading began.
     */
    public boolean wasLottiePlaying;

    // LIFECYCLE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up by id through requireView, so a layout without one of these ids
        // fails here with its resource name instead of later with a bare null pointer.
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        AppCompatImageView background = requireView(view, R.id.background);
        LottieAnimationView congratulation = requireView(view, R.id.congratulation);
        TextView debug = requireView(view, R.id.debug);
        View errorLoading = requireView(view, R.id.error_loading);
        ConstraintLayout errorLayout = (ConstraintLayout) errorLoading;
        TextView retry = requireView(errorLoading, R.id.retry);
        TextView title = requireView(errorLoading, R.id.title);
        ErrorLoadingBinding errorBinding = new ErrorLoadingBinding(errorLayout, errorLayout, retry, title);
        GameLayout gameLayout = requireView(view, R.id.game_layout);
        BaseLayerGameView image = requireView(view, R.id.image);
        AppCompatButton nextButton = requireView(view, R.id.next_button);
        View overlay = requireView(view, R.id.overlay);
        CircularProgressIndicator progress = requireView(view, R.id.progress);
        ConstraintLayout root = (ConstraintLayout) view;
        AppCompatImageButton saveButton = requireView(view, R.id.save_button);
        SegmentPathView segmentPathView = requireView(view, R.id.segment_path_view);
        AppCompatImageButton shareButton = requireView(view, R.id.share_button);
        LottieAnimationView slideRightHelper = requireView(view, R.id.slide_right_helper);
        AppCompatButton unlockButton = requireView(view, R.id.unlock_button);
        binding = new GameBinding(root, background, congratulation, debug, errorBinding, gameLayout, image,
                nextButton, overlay, progress, root, saveButton, segmentPathView, shareButton, slideRightHelper,
                unlockButton);
        if (getArguments() != null) {
            position = getArguments().getInt("POSITION");
        }
        sharedViewModel = new ViewModelProvider(getLifecycleActivity()).get(SharedViewModel.class);
        userSettings = new ViewModelProvider(getLifecycleActivity()).get(UserSettingsViewModel.class);
        // Read once per view creation; it does not follow later changes in the view model.
        isPuzzleUnlocked = sharedViewModel.isPuzzlePaid(position);
        // Observing with the view lifecycle owner stops delivery once the view is destroyed and
        // binding is null.
        userSettings.settings.observe(getViewLifecycleOwner(), this::onSettingsChanged);

        // Setup initial animation.
        binding.progressIndicator.setupProgressDrawable();
        // Continues the spinner from another screen's spinner: its trim and rotation are copied.
        // setupProgressDrawable must run first, or the null check below throws.
        ProgressDrawable source = getAnimatedSpinnerDrawable();
        // Only the first AnimationFragment found in the activity is consulted; without one the
        // spinner starts from its own default state.
        if (source != null) {
            // Continue the spinner from the state of the other screen's spinner.
            CircularProgressIndicator indicator = binding.progressIndicator;
            ProgressDrawable drawable = indicator.progressDrawable;
            if (drawable == null) {
                throw new IllegalStateException("Drawable is null");
            }
            ProgressDrawable.Ring sourceRing = source.ring;
            float startTrim = sourceRing.getStartTrim();
            float endTrim = sourceRing.getEndTrim();
            ProgressDrawable.Ring ring = drawable.ring;
            ring.setStartEndTrim(startTrim, endTrim);
            drawable.invalidateSelf();
            // The same drawable is read again from the indicator; rotation is copied after the
            // trim so both come from the same source ring.
            ProgressDrawable current = indicator.progressDrawable;
            current.ring.setRotation(source.ring.getRotation());
            current.invalidateSelf();
        }

        // isNewFragment is false, so the spinner appears at full alpha at once rather than fading
        // in.
        loadPuzzle(false);
        elementGroup = new ViewFadeGroup(Arrays.asList(
                binding.shareButton,
                binding.saveButton,
                binding.nextButton
        ));
        // On Android versions that need the write permission, a missing permission starts the
        // request instead, and the launcher callback performs the save.
        binding.saveButton.setOnClickListener(v -> {
            if (needsStoragePermission()) return;
            saveImage();
        });
        binding.shareButton.setOnClickListener(v -> sharePuzzle());
        // Runnables posted here go to the main thread; onDestroyView removes them all.
        handler = new Handler(Looper.getMainLooper());
        sharedViewModel.isLoading.observe(getViewLifecycleOwner(), this::onLoadingChanged);
        // Expects every subscription value to be non-null. An active subscription also lets the
        // sticker be hidden.
        sharedViewModel.subscription.observe(getViewLifecycleOwner(), subscription -> {
            binding.image.setStickerCanBeHidden(subscription.isActive());
            // Unlocks in place only when the unlock button is still showing. It drops the blur and
            // the pulsing touch listener, then starts piece placement without a reload.
            if (binding.unlockButton.getVisibility() == View.VISIBLE && subscription.isActive()) {
                binding.image.setBlurred(false);
                binding.unlockButton.setVisibility(View.GONE);
                binding.gameLayout.setOnTouchListener(null);
                startPlacementTracking();
            }
        });

        return binding.getRoot();
    }

    /**
     * Generic lookup that turns a missing child id into a NullPointerException naming the
     * resource, for example "Missing required view with ID: ...:id/retry".
     */
    private static <T extends View> T requireView(View parent, int id) {
        T view = parent.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
        }
        return view;
    }

    /**
     * Teardown order matters. Subscriptions are cleared first so no load result lands on a dead
     * view, then animators and posted runnables are stopped, and only at the end is binding
     * nulled, since all of them dereference it.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onDestroyView() {
        disposables.clear();
        haptics.vibrator.cancel();
        // Cancel animators.
        ZoomAnimator animator = zoomAnimator;
        // The zoom animator's update listeners are removed before cancel so that cancelling cannot
        // push one more frame into the layout; its states and layout reference are then dropped.
        if (animator != null) {
            ValueAnimator valueAnimator = animator.animator;
            if (valueAnimator != null) {
                valueAnimator.removeAllUpdateListeners();
                animator.animator.cancel();
                animator.startState = null;
                animator.endState = null;
            }
            animator.layout = null;
            zoomAnimator = null;
        }
        binding.progressIndicator.stopSpinning();
        // The listener is removed before cancel so that the hide listener's end callback cannot
        // run against the view being torn down.
        binding.progressIndicator.animate().setListener(null);
        binding.progressIndicator.animate().cancel();
        binding.gameLayout.animate().setListener(null);
        binding.gameLayout.animate().cancel();
        binding.segmentPathView.animate().cancel();
        binding.image.animate().cancel();
        binding.background.animate().cancel();
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.cancel();
        }
        // A null token removes every pending callback and message, including the delayed unlock
        // pulses, overlay fade, review prompt and reload.
        handler.removeCallbacksAndMessages(null);
        // Remove matrix listener before clearing element views.
        PuzzleBoardView helper = matrixHelper;
        if (helper != null) {
            helper.layoutView.removeOnLayoutChangeListener(helper.layoutChangeListener);
            helper.layoutView = null;
            helper.imageView = null;
        }
        // Stop any running sounds.
        soundManager.soundPool.autoPause();
        // Clear image bitmaps.
        binding.image.setImageBitmap(null);
        binding.background.setImageBitmap(null);
        // Clear element views.
        for (PuzzleElementView view : binding.gameLayout.getElements()) {
            view.setOnTouchListener(null);
            view.setImageBitmap(null);
        }
        binding.gameLayout.removeAllElements();
        // Remove other listeners and references.
        binding.image.setPositionListener(null);
        // Bitmaps are recycled only after the image, background and piece views have let go of
        // them.
        if (puzzle != null) puzzle.recycleBitmaps();
        ViewFadeGroup group = elementGroup;
        // Each fade-group view is reset through prepare so that none keeps a running fade after
        // the view goes away.
        for (View view : group.views) {
            group.prepare(view);
        }
        host = null;
        puzzle = null;
        // Clear bindings.
        binding.getRoot().removeAllViews();
        binding = null;
        super.onDestroyView();
    }

    /**
     * isResumed is cleared before anything else so delayed runnables that run during or after the
     * pause return early.
     */
    @Override
    public void onPause() {
        isResumed = false;
        // Progress is written out on every pause, so placements survive the app being closed from
        // the background.
        savePuzzleState();
        // Pause animations.
        for (PuzzleElementView view : binding.gameLayout.getElements()) {
            // Only running animators are paused, which lets onResume resume exactly those and no
            // others.
            if (AppUtils.isAnimatorActive(view.completeAnimator)) view.completeAnimator.pause();
            if (AppUtils.isAnimatorActive(view.pulseAnimator)) view.pulseAnimator.pause();
        }
        // Hide Lottie animation.
        binding.congratulation.cancelAnimation();
        // Listeners are removed before hiding so the congratulation end listener does not run for
        // an animation that was cancelled.
        binding.congratulation.removeAllAnimatorListeners();
        binding.congratulation.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * isResumed is set before the checks below because startPlacementTracking and
     * scheduleUnlockCheck both return early while it is false.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Resume animations.
        for (PuzzleElementView view : binding.gameLayout.getElements()) {
            if (AppUtils.isAnimatorPaused(view.completeAnimator)) view.completeAnimator.resume();
            if (AppUtils.isAnimatorPaused(view.pulseAnimator)) view.pulseAnimator.resume();
        }
        // Retries tracking that was skipped while paused; the guards inside make this a no-op if
        // tracking already runs, completion has started or the puzzle is locked.
        startPlacementTracking();
        scheduleUnlockCheck();
        updateLockState();
        // The pulse is delayed 1.5 s and skipped if the screen was paused in the meantime.
        if (isLocked()) {
            // Pulse unlock button.
            handler.postDelayed(() -> {
                if (!isResumed) return;
                pulseButton(binding.unlockButton);
            }, 1500L);
        }
    }

    // OBSERVERS

    public void onLoadingChanged(Boolean isLoading) {
        // A null value would fail on unboxing, so the LiveData must always carry true or false.
        // Loading hides the slide helper and remembers whether it was running; finishing a load
        // fades it back in and replays it only in that case.
        if (isLoading) {
            hideCongratulation();
        } else if (wasLottiePlaying) {
            binding.slideRightHelper.animate().cancel();
            binding.slideRightHelper.animate().alpha(1).start();
            binding.slideRightHelper.playAnimation();
        }
    }

    /**
     * Copies the two flags into the shared sound and haptics helpers, so later sounds and
     * vibrations follow the current settings.
     */
    public void onSettingsChanged(UserSettingsModel settings) {
        soundManager.soundEffectsEnabled = settings.getSoundEffectsEnabled();
        haptics.vibrationEnabled = settings.getVibrationEnabled();
    }

    // CALLBACKS

    public void onLoadStarted(boolean isNewFragment, Disposable disposable) {
        // Runs through doOnSubscribe before any result arrives. It clears the previous error so
        // scheduleUnlockCheck no longer treats the page as failed, and it removes any earlier
        // error UI.
        loadError = null;
        showProgressIndicator(isNewFragment);
        binding.errorBinding.getRoot().setVisibility(View.GONE);
        binding.root.setOnClickListener(null);
    }

    /**
     * puzzle is assigned first because isLocked returns false while it is null, which would leave
     * the image unblurred.
     */
    public void onPuzzleLoaded(PuzzleModel puzzle) {
        this.puzzle = puzzle;
        binding.image.setPuzzle(puzzle);
        // A locked puzzle is shown blurred behind the unlock button; the subscription observer
        // removes the blur later if a subscription becomes active.
        binding.image.setBlurred(isLocked());
        // Show puzzle
        binding.background.setImageBitmap(this.puzzle.getBackground());
        binding.image.animate().alpha(1).setDuration(150).start();
        binding.background.animate().alpha(1).setDuration(150).start();
        hideProgressIndicator();
        scheduleUnlockCheck();
        // Locked puzzles never get piece views. Taps on the unlock button log an event and open
        // the purchase screen, and touches on the game area only pulse the button.
        if (isLocked()) {
            // Show unlock game play trigger
            binding.unlockButton.setVisibility(View.VISIBLE);
            binding.unlockButton.setOnClickListener(v -> {
                UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(), UserEventType.UNLOCK_PUZZLE_TAPPED);
                sharedViewModel.navigateTo(ScreenNavigation.PURCHASE);
            });
            // Returning false leaves the touch unconsumed, so it still reaches whatever lies
            // beneath the game layout.
            binding.gameLayout.setOnTouchListener((v, event) -> {
                pulseButton(binding.unlockButton);
                // Don't consume the touch event
                return false;
            });
            // Pulse unlock button
            handler.postDelayed(() -> {
                if (!isResumed) return;
                pulseButton(binding.unlockButton);
            }, 1500L);
        } else {
            // Unlocked puzzles go straight to piece placement, subject to the guards in
            // startPlacementTracking.
            startPlacementTracking();
        }
        updateLockState();
    }

    /**
     * The error is stored so that scheduleUnlockCheck still runs for a page with no puzzle, using
     * no delay.
     */
    public void onLoadFailed(Throwable e) {
        loadError = e;
        ErrorLogger.logError(e);
        hideProgressIndicator();
        // Show error screen
        binding.errorBinding.getRoot().setAlpha(0);
        binding.errorBinding.getRoot().setVisibility(View.VISIBLE);
        binding.errorBinding.getRoot().animate().alpha(1).setDuration(150).start();
        // Tapping the error screen reloads with isNewFragment true, so the spinner fades in after
        // a short delay instead of popping up.
        binding.errorBinding.getRoot().setOnClickListener(v -> loadPuzzle(true));
        scheduleUnlockCheck();
        updateLockState();
    }

    /**
     * True only when isPuzzleUnlocked is set, a puzzle is loaded, it has not been started and the
     * subscription is not active. It expects the subscription LiveData to already hold a value.
     */
    public boolean isLocked() {
        return isPuzzleUnlocked && puzzle != null && !puzzle.isStarted() && !sharedViewModel.subscription.getValue().isActive();
    }

    /**
     * Sets the pending flag after a delay, unless the puzzle is started and not yet completed.
     */
    public final void scheduleUnlockCheck() {
        // The delay is 0 ms when only an error is present and 1000 ms once a puzzle is loaded. The
        // flag is set on any page other than the first, or on the first page once the session
        // count is above zero; e.g. position 0 with count 0 leaves it unset.
        if (!isResumed) return;
        if (puzzle == null && loadError == null) return;
        int delay = 0;
        if (puzzle != null) {
            if (!isLocked()) puzzle.isCompleted();
            delay = 1_000;
        }
        handler.postDelayed(() -> {
            if (puzzle != null && puzzle.isStarted() && !puzzle.isCompleted()) return;
            if (position != 0 || sessionCounter.getCount() != 0) sharedViewModel.setPendingFlag(true);
        }, delay);
    }

    /**
     * Reports whether a puzzle is loaded, posted so it is safe from any thread; nothing is
     * reported while paused.
     */
    public final void updateLockState() {
        if (!isResumed) return;
        sharedViewModel.isRefreshing.postValue(puzzle != null);
    }

    // INPUT

    public final boolean needsStoragePermission() {
        // From Android 10 (API 29) on, no permission is needed. Below that, a missing permission
        // launches the request and returns true so the caller stops, and the launcher callback
        // does the save if the user grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return false;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
            return true;
        }
        return false;
    }

    /**
     * Posts an event with no payload; the view model's observers decide what the next page is.
     */
    public void onNextClicked(View v) {
        sharedViewModel.nextPageEvent.postValue(null);
    }

    // UI

    public void resetPuzzle() {
        // Locked puzzles cannot be reset. Otherwise the stored puzzle for this position is
        // restarted on the io scheduler, then clearAndReload runs on the main scheduler; a failure
        // is only logged.
        if (isLocked()) return;
        UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(), UserEventType.PUZZLE_RESETTED);
        SharedViewModel viewModel = sharedViewModel;
        int position = this.position;
        Disposable disposable = viewModel.puzzleRepository.getPuzzle(viewModel.puzzleManager.puzzleIds.get(position).longValue())
                .flatMapCompletable(data -> viewModel.startPuzzle(data))
                .subscribeOn(viewModel.scheduler.io())
                .observeOn(viewModel.scheduler.main())
                .subscribe(this::clearAndReload, ErrorLogger::logError);
        // Kept with the fragment's subscriptions so a destroyed view never receives
        // clearAndReload.
        disposables.add(disposable);
    }

    public final void clearAndReload() {
        // Stop completion.
        isPlacementPending = false;
        // Both flags are cleared so that startPlacementTracking, reached again through
        // onPuzzleLoaded, can set up a fresh board.
        isCompletionStarted = false;
        hideCongratulation();
        // Fade out elements
        ViewFadeGroup group = elementGroup;
        // Only views that are visible are faded; hidden ones keep their state, and FadeOutListener
        // deals with the end of each fade.
        for (View view : group.views) {
            if (view.getVisibility() != View.VISIBLE) continue;
            group.prepare(view);
            view.animate().alpha(0).setListener(new FadeOutListener(view));
        }
        // Remove element views before reloading the puzzle.
        binding.gameLayout.removeAllElements();
        // The reload waits 300 ms, which leaves time for the fades above to play before the new
        // load starts.
        handler.postDelayed(() -> loadPuzzle(false), 300);
    }

    /**
     * Copies the image's current zoom into the segment outline and the board helper, then moves
     * the pieces to match. Requires matrixHelper, which setupPuzzleViews creates.
     */
    public final void updateZoomMatrix() {
        Matrix matrix = binding.image.getImageZoomMatrix();
        // Set segment path view transformation
        SegmentPathView pathView = binding.segmentPathView;
        Rect drawableBounds = binding.image.getDrawableBounds();
        pathView.transformMatrix = matrix;
        pathView.clipRect = drawableBounds;
        pathView.invalidate();
        // Transform element views accordingly
        PuzzleBoardView helper = matrixHelper;
        helper.matrix.set(matrix);
        matrix.getValues(helper.matrixValues);
        float[] values = helper.matrixValues;
        // scaleOffset is the change from the starting scale; for example a current x-scale of 2.0
        // against an initial 1.5 gives 0.5.
        helper.scaleOffset = values[Matrix.MSCALE_X] - helper.initialScaleX;
        helper.translateX = values[Matrix.MTRANS_X];
        helper.translateY = values[Matrix.MTRANS_Y];
        // Pieces without a saved position are left where they are. Locked pieces only refresh
        // their completed spot, while the others are mapped from board coordinates to the screen
        // and shifted by their padding.
        for (PuzzleElementView view : binding.gameLayout.getElements()) {
            if (!view.element.isPositionSet()) continue;
            view.updateCompletedPosition();
            if (view.lockedPosition) continue;
            float[] position = view.board.toDisplayCoords(view.element.getPositionX(), view.element.getPositionY());
            view.setPosition(position[0] - view.paddingX, position[1] - view.paddingY);
        }
    }

    /**
     * Looks for the first AnimationFragment attached to the activity and borrows the drawable of
     * its progress view. It returns null when no such fragment exists or it holds no animation.
     */
    @Nullable
    private ProgressDrawable getAnimatedSpinnerDrawable() {
        for (Fragment fragment : getLifecycleActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnimationFragment) {
                AnimationHolder holder = ((AnimationFragment) fragment).animationHolder;
                return holder == null ? null : holder.progressView.getDrawable();
            }
        }
        return null;
    }

    /**
     * The final, non-animated look of the next button, used when the clip animation is skipped or
     * after it ends. It also raises the pending flag.
     */
    public final void showNextPuzzleButton() {
        // Show next puzzle button.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_button_next_puzzle);
        binding.nextButton.setBackgroundDrawable(drawable);
        binding.nextButton.setOnClickListener(this::onNextClicked);
        sharedViewModel.setPendingFlag(true);
    }

    /**
     * The prompt is shown only when review data exists and it allows a dialog at the current clock
     * time.
     */
    public void showReviewPrompt() {
        @Nullable AppReviewModel appReview = sharedViewModel.appReview.getValue();
        if (appReview != null && appReview.canDialogBeShown(clock.getCurrent())) {
            showReviewDialog(appReview);
        }
    }

    /**
     * Shows the buttons and restarts each piece's highlight as fully completed. Then, on the main
     * handler, the overlay fades at 200 ms, the sticker animation starts at 600 ms and, from a
     * session count of 6 on, the review prompt appears at 800 ms.
     */
    public final void showCompletion() {
        animateSegmentsIn();
        // Trigger highlight animations for all pieces.
        for (PuzzleElementView view : binding.gameLayout.getElements()) {
            AppUtils.cancelAnimator(view.completeAnimator);
            view.setFullyCompleted(true);
            view.startCompleteAnimation();
        }
        // Fade overlay with delay.
        handler.postDelayed(this::hideOverlay, 200);
        handler.postDelayed(this::animateZoomFade, 600);
        if (sessionCounter.getCount() >= 6) handler.postDelayed(this::showReviewPrompt, 800);
        // Play completion sound.
        GameProgressTracker progress = sharedViewModel.puzzleProgress.getValue();
        // The success sound is played only when the whole session's progress is complete;
        // otherwise the default sound plays.
        if (progress != null && progress.isCompleted()) {
            soundManager.playSound(soundManager.successSound);
        } else {
            soundManager.playSound(soundManager.defaultSound);
        }
        // Start Lottie animation.
        int animRes;
        // The same tracker is read again to choose the animation, with the same rule as the sound
        // above.
        progress = sharedViewModel.puzzleProgress.getValue();
        if (progress == null || !progress.isCompleted()) {
            // A random entry from GAME_END_ANIMATION_IDS is played unless the session progress is
            // complete, in which case session_end is used.
            animRes = GAME_END_ANIMATION_IDS.get(RandomUtils.randomIntInRange(0, GAME_END_ANIMATION_IDS.size()));
        } else {
            animRes = R.raw.session_end;
        }
        // The animation is reset to frame 0 before playing, because the view may still hold the
        // last frame of an earlier completion.
        binding.congratulation.setVisibility(View.VISIBLE);
        binding.congratulation.setAnimation(animRes);
        binding.congratulation.setProgress(0);
        binding.congratulation.playAnimation();
        // onPause removes this listener together with the animation, so it only fires for an
        // animation that plays while the screen is resumed.
        binding.congratulation.addAnimatorListener(new LottieEndListener(this));
    }

    /**
     * The image is refreshed first so it already shows the finished picture while the piece layer
     * fades out over 150 ms; HideOverlayListener handles the end.
     */
    public void hideOverlay() {
        binding.image.updateImage();
        binding.gameLayout.animate()
                .alpha(0)
                .setListener(new HideOverlayListener(this))
                .setDuration(150)
                .start();
    }

    /**
     * Runs a 150 ms animation from 0 to 1 and hands each frame to the image's sticker update,
     * which is where the visual effect is drawn.
     */
    public void animateZoomFade() {
        BaseLayerGameView image = binding.image;
        image.stickerAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        image.stickerAnimator.addUpdateListener(animation -> image.onStickerAnimationUpdate(animation));
        image.stickerAnimator.setDuration(150L);
        image.stickerAnimator.start();
    }

    /**
     * Returns early when there is no puzzle, setup is already pending, completion has started or
     * the puzzle is locked.
     */
    public final void startPlacementTracking() {
        // Check if pending is already running or completed or running/locked
        if (puzzle == null || isPlacementPending || isCompletionStarted || isLocked()) return;
        // Check for completion
        if (puzzle.isCompleted()) {
            // A puzzle that is already complete gets no piece views; it is marked so later calls
            // stop at the guard, and only the finished picture and the buttons are shown.
            isCompletionStarted = true;
            // Already done
            binding.image.setAlpha(1f);
            binding.background.setAlpha(1f);
            animateSegmentsIn();
            return;
        }

        // Stops here without setting isPlacementPending, so onResume calls this again once the
        // screen is resumed.
        if (!isResumed) return;

        isPlacementPending = true;
        // The activity must implement GameHost, or this cast throws.
        host = (GameHost) getLifecycleActivity();
        binding.image.setPositionListener(new PositionListener() {

            public PuzzleElementView element;

            @Override
            public void onZoomChanged() {
                updateZoomMatrix();
            }

            @Override
            public void onProgress(float progress) {
                updateZoomMatrix();
                // The piece in play slides to the bottom slot while the zoom runs.
                if (element == null && progress < 1f) {
                    // The piece in play is captured on the first frame below 1, unless it is
                    // locked in place. Later frames keep moving that same piece until the zoom
                    // finishes.
                    element = binding.gameLayout.getActiveElement();
                    if (element != null && !element.lockedPosition) element.updateCenter();
                    else element = null;
                }
                if (element != null) {
                    // Moves the piece's centre from its own centre toward its anchor in proportion
                    // to progress, then converts that centre to a top-left corner. Example:
                    // centreX 100, anchorX 300, width 80 and progress 0.5 give (300 - 100) * 0.5 +
                    // 100 - 40 = 160.
                    float startCenterX = (element.anchorX - element.centerX) * progress;
                    float newCenterX = startCenterX + element.centerX - element.getWidth() / 2f;
                    float startCenterY = (element.anchorY - element.centerY) * progress;
                    float newCenterY = startCenterY + element.centerY - element.getHeight() / 2f;
                    element.setPosition(newCenterX, newCenterY);
                    // Once the zoom reaches 1 the piece is released, so the next zoom captures
                    // whichever piece is active then.
                    if (progress >= 1f) element = null;
                }
            }
        });

        // The views are built on the next handler pass after 10 ms instead of inside this call.
        handler.postDelayed(this::setupPuzzleViews, 10);
    }

    /**
     * A piece let go near its place: it snaps there, flashes and counts; the next piece or segment
     * comes into play, and the last one finishes the puzzle.
     */
    public void onElementPlaced(PuzzleElementView view) {
        // The model is marked complete first, so the progress figure, the active segment and the
        // completion check below all count this piece.
        view.element.setCompleted(true);
        // The completed offsets put the piece exactly on its target, whatever spot it was dropped
        // on.
        view.setPosition(view.completedDiffX, view.completedDiffY);
        view.setTouched(false);
        view.startCompleteAnimation();
        soundManager.playSound(soundManager.placeSound);
        haptics.vibrate(30);
        GameProgressTracker progress = sharedViewModel.puzzleProgress.getValue();
        if (progress != null) {
            progress.setProgress(puzzle.getId(), puzzle.getProgress());
            // The same tracker object is set again so that observers get notified; setValue must
            // run on the main thread.
            sharedViewModel.puzzleProgress.setValue(progress);
        }
        updateActiveSegment();
        // The flag makes sure showCompletion runs only once, even if another placement arrives
        // after the last piece.
        if (puzzle.isCompleted() && !isCompletionStarted) {
            isCompletionStarted = true;
            showCompletion();
        }
    }

    /**
     * Cancelling and resetting alpha undoes any fade left from an earlier completion or reset
     * before new pieces are added.
     */
    public void setupPuzzleViews() {
        binding.gameLayout.animate().cancel();
        binding.gameLayout.setAlpha(1);
        binding.gameLayout.setVisibility(View.VISIBLE);

        // Create matrix helper
        matrixHelper = new PuzzleBoardView(binding.image, binding.gameLayout);
        // The zoom animator and board helper are created before the pieces because each piece view
        // takes the helper as its board.
        zoomAnimator = new ZoomAnimator(binding.gameLayout);
        // Completed pieces are added first, so incomplete ones come later in child order and sit
        // above them; the outline is then brought above all pieces.
        addElements(true);
        addElements(false);
        binding.segmentPathView.bringToFront();
        binding.segmentPathView.invalidate();

        for (PuzzleElementView view : binding.gameLayout.getElements()) {
            // One shared touch handler serves every piece, each wrapped in its own adapter; it is
            // created lazily and kept across reloads.
            if (touchListener == null) touchListener = new PuzzleTouchListener(this);
            view.setOnTouchListener(new TouchListenerAdapter(touchListener));
            // Sets views to completed visually if they are already completed.
            if (view.isCompleted()) view.setFullyCompleted(true);
        }

        // The matrix is applied once before any sizes are read, so the pieces start at their
        // mapped positions.
        updateZoomMatrix();
        int[] viewSize = binding.gameLayout.getMaxElementContentSize();
        // Each axis compares the image size to the largest piece's content size; zoomFactor turns
        // the two ratios into one zoom, and maxScale is that zoom on top of the image's own scale.
        float widthScale = (float) binding.image.getWidth() / viewSize[0];
        float heightScale = (float) binding.image.getHeight() / viewSize[1];
        float newScale = zoomFactor(widthScale, heightScale);
        binding.image.setZoomFactor(newScale);
        float imageScaleFactor = binding.image.getImageScaleFactor();
        matrixHelper.maxScale = imageScaleFactor * newScale;
        updateActiveSegment();
    }

    /** The zoom of setupPuzzleViews from the image's size over the largest piece's, per axis. */
    public static float zoomFactor(float widthScale, float heightScale) {
        // Uses the smaller axis ratio divided by 2.5, kept between 1 and 2.5. Examples: ratios 5
        // and 3 give min(2.0, 1.2) = 1.2; ratios 2.8 and 4 give 1.12, which snaps to 1; a ratio of
        // 10 on both axes gives 4, capped at 2.5.
        float newScale = Math.min(widthScale / 2.5F, heightScale / 2.5F);
        if (newScale < 1.0F) newScale = 1.0F;
        else if (newScale > 2.5F) newScale = 2.5F;
        // Snap scales just above 1 to exactly 1.
        if (newScale > 1 && newScale < 1.15) newScale = 1;
        return newScale;
    }

    /**
     * The active segment is the first incomplete segment in the puzzle's order. Requires a loaded
     * puzzle.
     */
    public final void updateActiveSegment() {
        PuzzleSegmentModel nextSegment = null;
        for (PuzzleSegmentModel segment : puzzle.getSegments()) {
            if (!segment.isCompleted()) {
                nextSegment = segment;
                break;
            }
        }
        activeSegment = nextSegment;
        // The outline changes only when the segment really changed; a null segment fades the
        // outline out once every segment is complete.
        if (!Objects.equals(activeSegment, binding.segmentPathView.getActiveSegment())) {
            binding.segmentPathView.setActiveSegment(activeSegment);
            binding.segmentPathView.animate().cancel();
            if (activeSegment == null) {
                binding.segmentPathView.animate().alpha(0);
            } else {
                binding.segmentPathView.animate().alpha(1);
            }
        }
        // Within the active segment the scan stops at the first visible incomplete piece, which is
        // still in play. If it first meets a hidden incomplete piece instead, that piece is faded
        // in over 100 ms, so at most one piece appears per call.
        for (PuzzleElementView view : binding.gameLayout.getElements()) {
            if (!Objects.equals(view.getSegment(), activeSegment)) continue;
            if (view.getVisibility() == View.VISIBLE && !view.isCompleted()) {
                break;
            } else if (view.getVisibility() == View.INVISIBLE && !view.isCompleted()) {
                // While the image is zoomed, the newly shown piece is parked at the bottom and
                // locked there, so later zoom updates do not move it.
                if (binding.image.isZoomed()) {
                    view.placeAtBottom();
                    view.setLockedPosition(true);
                }
                view.setAlpha(0);
                view.setVisibility(View.VISIBLE);
                view.animate().alpha(1).setDuration(100);
                view.bringToFront();
                break;
            }
        }
    }

    /**
     * Resets each fade-group button before fading it in, so a fade-out still running from a reset
     * does not fight the fade-in.
     */
    public final void animateSegmentsIn() {
        ViewFadeGroup group = elementGroup;
        for (View view : group.views) {
            group.prepare(view);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1);
        }
        // App is visible
        if (isResumed) {
            // Clip animation
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_button_next_puzzle_animated);
            binding.nextButton.setBackgroundDrawable(drawable);
            LayerDrawable layerDrawable = (LayerDrawable) binding.nextButton.getBackground();
            ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.clip_drawable);
            // A ClipDrawable level runs from 0 (nothing shown) to 10000 (fully shown), so the
            // animated background fills over one second; NextButtonAnimatorListener handles the
            // end.
            fadeAnimator = ValueAnimator.ofInt(0, 10_000);
            fadeAnimator.setDuration(1000);
            fadeAnimator.addUpdateListener(animation ->
                    clipDrawable.setLevel((int) animation.getAnimatedValue())
            );
            fadeAnimator.addListener(new NextButtonAnimatorListener(this));
            fadeAnimator.start();
        } else {
            // Show the button without animation.
            showNextPuzzleButton();
        }
    }

    /**
     * Moves the ripple hotspot to the centre and presses then releases the button, which plays one
     * ripple without a click. Buttons without a background are skipped.
     */
    public final void pulseButton(AppCompatButton button) {
        if (button == null) return;
        if (button.getBackground() == null) return;
        button.getBackground().setHotspot(button.getWidth() / 2f, button.getHeight() / 2f);
        button.setPressed(true);
        button.setPressed(false);
    }

    /**
     * Acts on the slide helper animation. Whether it was playing is stored before it is paused,
     * since afterwards isAnimating would report false.
     */
    public final void hideCongratulation() {
        wasLottiePlaying = binding.slideRightHelper.isAnimating();
        binding.slideRightHelper.animate().cancel();
        binding.slideRightHelper.animate().alpha(0).start();
        binding.slideRightHelper.pauseAnimation();
    }

    /**
     * Looks up the id for this position, prepares and renders the puzzle on the io scheduler and
     * delivers the result on the main scheduler. onLoadStarted runs on subscribe, before any
     * result.
     */
    public final void loadPuzzle(boolean isNewFragment) {
        SharedViewModel viewModel = sharedViewModel;
        int position = this.position;
        Single<PuzzleModel> single = viewModel.puzzleRepository.getPuzzle(viewModel.puzzleManager.puzzleIds.get(position).longValue())
                .flatMap(data -> viewModel.prepareAndRenderPuzzle(position, data))
                .subscribeOn(viewModel.scheduler.io())
                .observeOn(viewModel.scheduler.main());
        Consumer<Disposable> onSubscribe = subscription -> onLoadStarted(isNewFragment, subscription);
        Disposable loading = single.doOnSubscribe(onSubscribe).subscribe(this::onPuzzleLoaded, this::onLoadFailed);
        disposables.add(loading);
    }

    /**
     * Does nothing without an activity. A positive answer marks the review as done; a negative one
     * raises the event count and stores the current time. Either way the updated model is
     * submitted and an event is logged.
     */
    public final void showReviewDialog(final AppReviewModel appReview) {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) return;
        ReviewDialog dialog = new ReviewDialog(activity, new ReviewDialog.Listener() {
            @Override public void onPositiveTapped() {
                appReview.setReviewed(true);
                sharedViewModel.submitAppReview(appReview);
                UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(), UserEventType.APP_REVIEW_POSITIVE_TAPPED);
            }

            @Override public void onNegativeTapped() {
                appReview.incrementReviewEventCount();
                appReview.setLastTimeDialogShown(clock.getCurrent());
                sharedViewModel.submitAppReview(appReview);
                UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(), UserEventType.APP_REVIEW_NEGATIVE_TAPPED);
            }
        });
        // The buttons and cancel go to the ReviewDialog handlers, which pass the choice to the
        // listener above.
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
        builder.setTitle(R.string.rate_dialog_title);
        builder.setIcon(R.drawable.splash_icon);
        builder.setMessage(R.string.rate_dialog_message);
        builder.setPositiveButton(R.string.rate_dialog_action_rate, dialog::onRateClicked);
        builder.setNegativeButton(R.string.rate_dialog_action_later, dialog::onLaterClicked);
        DialogInterface.OnCancelListener cancelListener = dialog::onCancel;
        builder.setOnCancelListener(cancelListener);
        builder.show();
        // The appearance is logged right after the dialog is shown, whether or not the user
        // answers it.
        UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(), UserEventType.APP_REVIEW_DIALOG_APPEARED);
    }

    /**
     * The spinner keeps turning during its 150 ms fade and stops only at the end, when it is also
     * removed from layout.
     */
    public final void hideProgressIndicator() {
        binding.progressIndicator.animate().cancel();
        binding.progressIndicator.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.progressIndicator.stopSpinning();
                binding.progressIndicator.setVisibility(View.GONE);
            }
        }).setDuration(150).start();
    }

    public final void showProgressIndicator(boolean isNewFragment) {
        // The listener is cleared before cancel. The animator keeps its listener for later
        // animations, and an earlier hide listener would otherwise stop and hide the spinner that
        // is being shown here.
        binding.progressIndicator.animate().setListener(null);
        binding.progressIndicator.animate().cancel();
        binding.progressIndicator.setVisibility(View.VISIBLE);
        binding.progressIndicator.startSpinning();
        // New loads fade the spinner in after 75 ms over 150 ms; other callers show it at full
        // opacity at once.
        if (isNewFragment) {
            binding.progressIndicator.setAlpha(0);
            binding.progressIndicator.animate().alpha(1).setStartDelay(75).setDuration(150).start();
        } else {
            binding.progressIndicator.setAlpha(1);
        }
    }

    /**
     * Adds only pieces whose completed state equals the argument. Completed pieces and those of
     * the active segment are shown, and the rest stay invisible until updateActiveSegment reveals
     * them.
     */
    public final void addElements(boolean completed) {
        for (PuzzleSegmentModel segment : puzzle.getSegments()) {
            for (PuzzleElementModel element : segment.getElements()) {
                if (completed != element.isCompleted()) continue;
                PuzzleElementView view = new PuzzleElementView(getContext(), segment, element, matrixHelper);
                if (element.isCompleted() || Objects.equals(segment, activeSegment)) {
                    view.setAlpha(1);
                } else {
                    view.setVisibility(View.INVISIBLE);
                    view.setAlpha(0);
                }
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                binding.gameLayout.addView(view);

                // Pieces with a saved position return to it through the board mapping. Others get
                // a random spot inside the board, 10 dp from the sides and 72 dp from top and
                // bottom.
                if (view.element.isPositionSet()) {
                    float[] position = view.board.toDisplayCoords(view.element.getPositionX(), view.element.getPositionY());
                    view.setPosition(position[0] - view.paddingX, position[1] - view.paddingY);
                } else {
                    // Assign a random position within the current bounds
                    float paddingX = AppUtils.dpToPx(10.0F);
                    // Example at 3 px per dp: a 1080 px board, a 200 px piece and 20 px padding
                    // give an x range of 30 to 1080 - 200 - 20 - 30 = 830. Ranges that would end
                    // below their start are raised to the margin.
                    float paddingY = AppUtils.dpToPx(72.0F);
                    float startX = view.board.getBoardWidth() - view.getScaledWidth() - view.paddingX - paddingX;
                    float endY = view.board.getBoardHeight() - view.getScaledHeight() - view.paddingY - paddingY;
                    if (startX < paddingX) startX = paddingX;
                    if (endY < paddingY) endY = paddingY;
                    view.setPosition(
                            RandomUtils.randomFloatInRange(paddingX, startX),
                            RandomUtils.randomFloatInRange(paddingY, endY)
                    );
                }
            }
        }
    }

    /**
     * The puzzle is copied into a local first so the background save writes this instance even if
     * the field is cleared later.
     */
    public final void savePuzzleState() {
        SharedViewModel viewModel = sharedViewModel;
        PuzzleModel currentPuzzle = puzzle;
        if (currentPuzzle != null) {
            PuzzleRepository repository = viewModel.puzzleRepository;
            Disposable saving = Completable.fromAction(() -> repository.savePuzzle(currentPuzzle))
                    .subscribeOn(repository.schedulers.io())
                    .subscribe(() -> { }, ErrorLogger::logError);
            // Added to the view model's subscriptions rather than the fragment's, so clearing in
            // onDestroyView does not cancel a save started from onPause.
            viewModel.disposables.add(saving);
        }
    }

    /**
     * The binding is captured so the worker thread uses this view's layout. The overlay and
     * spinner go up on subscribe, and doFinally removes them on success or failure.
     */
    public final void saveImage() {
        PuzzleSaver saver = saverProvider.get();
        GameBinding gameBinding = binding;
        Completable saving = Completable.fromAction(() -> saver.saveImage(gameBinding))
                .subscribeOn(saver.schedulers.io()).observeOn(saver.schedulers.main());
        Consumer<Disposable> onSubscribe = subscription -> {
            binding.overlay.setVisibility(View.VISIBLE);
            showProgressIndicator(true);
        };
        disposables.add(
                saving.doOnSubscribe(onSubscribe)
                        .doFinally(() -> {
                            hideProgressIndicator();
                            binding.overlay.setVisibility(View.GONE);
                        })
                        .subscribe(() -> {
                            Toast.makeText(getContext(), getString(R.string.save_image_success_text), Toast.LENGTH_LONG).show();
                            // Reads the puzzle id, so a puzzle must still be loaded when the save
                            // finishes.
                            UserEventIntentService.enqueueEventWithPuzzle(getContext().getApplicationContext(), UserEventType.PUZZLE_SAVED, puzzle.getId(), isPuzzleUnlocked);
                        }, error -> {
                            Toast.makeText(getContext(), getString(R.string.default_error_text), Toast.LENGTH_LONG).show();
                            ErrorLogger.logError(error);
                        })
        );
    }

    /**
     * Renders a shareable image on the computation scheduler and shares the returned content Uri,
     * with the overlay and spinner up meanwhile.
     */
    public final void sharePuzzle() {
        PuzzleSaver saver = saverProvider.get();
        GameBinding gameBinding = binding;
        PuzzleModel currentPuzzle = puzzle;
        Single<Uri> saving = Single.fromCallable(() -> saver.saveImageForSharing(currentPuzzle, gameBinding))
                .subscribeOn(saver.schedulers.computation()).observeOn(saver.schedulers.main());
        Consumer<Disposable> onSubscribe = subscription -> {
            binding.overlay.setVisibility(View.VISIBLE);
            showProgressIndicator(true);
        };
        Single<Uri> subscribed = saving.doOnSubscribe(onSubscribe);
        Action onFinally = () -> {
            hideProgressIndicator();
            binding.overlay.setVisibility(View.GONE);
        };
        disposables.add(
                subscribed.doFinally(onFinally).subscribe(uri -> {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The read grant lets the receiving app open the content Uri, and its MIME
                    // type comes from the content resolver.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setDataAndType(uri, getContext().getContentResolver().getType(uri));
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, ""));
                    UserEventIntentService.enqueueEventWithPuzzle(getContext().getApplicationContext(), UserEventType.PUZZLE_SHARED, this.puzzle.getId(), isPuzzleUnlocked);
                    // Set clipboard content
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard gets the sharing text as both label and content, so the user
                    // can paste it next to the image.
                    String text = getString(R.string.image_sharing_clipboard_text);
                    clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
                }, error -> {
                    // Any failure while rendering or sharing shows a generic error toast and is
                    // logged.
                    Toast.makeText(getContext(), getString(R.string.default_error_text), Toast.LENGTH_LONG).show();
                    ErrorLogger.logError(error);
                })
        );
    }
}
