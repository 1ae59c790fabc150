/*
 * Holds state shared by the app's screens. When built, it loads remote config, the last app review
 * and the puzzle feed, and keeps subscription and feed-limit state in LiveData. Each subscription
 * it starts goes into disposables, which onCleared clears along with the paging source and puzzle
 * cache. A puzzle is made ready through prepareAndRenderPuzzle: the cache prepares it, then
 * renderPuzzleSegments draws its segmented picture, piece bitmaps, sticker and, for a paid
 * position without an active subscription, a blurred copy. updateSubscription and
 * updateFeedLimitation keep the subscription and the feed quota in step.
 */
package org.ixdatec.postcards.view_models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.processors.BehaviorProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

import javax.inject.Inject;

import org.ixdatec.postcards.models.AppReviewModel;
import org.ixdatec.postcards.models.ConfigLimitsModel;
import org.ixdatec.postcards.models.ConfigModel;
import org.ixdatec.postcards.models.FeedLimitationModel;
import org.ixdatec.postcards.models.PuzzleElementModel;
import org.ixdatec.postcards.models.PuzzleModel;
import org.ixdatec.postcards.models.PuzzleSegmentModel;
import org.ixdatec.postcards.models.PuzzleStickerModel;
import org.ixdatec.postcards.models.SubscriptionModel;

import unnamed.AppReviewRepository;
import unnamed.AppUtils;
import unnamed.Clock;
import unnamed.ColorPalette;
import unnamed.PageController;
import unnamed.ConfigDtoMapper;
import unnamed.ConfigRepository;
import unnamed.ErrorLogger;
import unnamed.GameProgressTracker;
import unnamed.LimitationManager;
import unnamed.PagingDataSource;
import unnamed.PaidBlockChecker;
import unnamed.PathUtils;
import unnamed.PushTokenResultConsumer;
import unnamed.PuzzleRenderer;
import unnamed.PuzzleRepository;
import unnamed.PuzzlesListObserver;
import unnamed.ReviewSavedAction;
import unnamed.RxUtils;
import unnamed.SessionCounter;
import unnamed.SingleLiveEvent;
import unnamed.SpsApi;
import unnamed.SubscriptionRepository;

public class SharedViewModel extends ViewModel {

    /** Application context **/
    @SuppressLint("StaticFieldLeak")
    public Context context;

    /** Paging manager **/
    public final PagingDataSource puzzleManager;

    /** Puzzle cache **/
    public final PageController puzzleCache;

    public final Clock clock;

    public final SessionCounter sessionCounter;

    /** Puzzle repository **/
    public final PuzzleRepository puzzleRepository;

    /** Config repository **/
    public final ConfigRepository configRepository;

    /** Subscription repository for subscription management **/
    public final SubscriptionRepository subscriptionRepository;

    /** App review repository **/
    public final AppReviewRepository appReviewRepository;

    /** Push token api **/
    public final SpsApi pushTokenRepository;

    /** App limitation manager **/
    public final LimitationManager limitationManager;

    /** Schedulers provider **/
    public final RxUtils scheduler;

    /**
     * Gathers every subscription this view model starts so onCleared can drop them together. The
     * paging source and the cache keep their own sets.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Progress of the current session, created in the constructor with room for GAMES_PER_SESSION
     * puzzles. startPuzzle changes it in place and sets it again so observers hear of it.
     */
    public final MutableLiveData<GameProgressTracker> puzzleProgress = new MutableLiveData<>();

    public final MutableLiveData<Boolean> isRefreshing = new MutableLiveData<>();

    /** Loading data progress **/
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);

    /** Puzzles list event **/
    public final MutableLiveData<PuzzlesListEvent> puzzlesListEvent = new MutableLiveData<>();

    /** App feed limitation **/
    public final MutableLiveData<FeedLimitationModel> feedLimitation = new MutableLiveData<>();

    /** App premium subscription **/
    public final MutableLiveData<SubscriptionModel> subscription = new MutableLiveData<>();

    /** App remote config **/
    public final MutableLiveData<ConfigModel> config = new MutableLiveData<>();

    /** App reviewing model **/
    public final MutableLiveData<AppReviewModel> appReview = new MutableLiveData<>();

    /**
     * Written through setPendingFlag, which sets it only when the value changes.
     */
    public final MutableLiveData<Boolean> pendingFlag = new MutableLiveData<>();

    public final MutableLiveData<Void> nextPageEvent = new SingleLiveEvent<>();

    /**
     * Flow of navigation commands, starting with MAIN.
     **/
    public final BehaviorProcessor<ScreenNavigation> navigation = BehaviorProcessor.createDefault(ScreenNavigation.MAIN);

    /** How many puzzles a game session has. */
    public static final int GAMES_PER_SESSION = 5;

    /**
     * Decides by list position whether a puzzle is paid. Used by isPuzzlePaid and by the blur step
     * of renderPuzzleSegments.
     */
    public final PaidBlockChecker puzzlePurchases = new PaidBlockChecker();

    /**
     * Id of the puzzle in focus, -1 until set. updateFeedLimitation does nothing while this id is
     * not in the paging source's id list.
     */
    public Long selectedPuzzleId = -1l;

    @Inject
    public SharedViewModel(Context context, PagingDataSource puzzleManager, PageController puzzleCache,
               PuzzleRepository puzzleRepository, SubscriptionRepository subscriptionRepository,
               ConfigRepository configRepository, LimitationManager limitationManager,
               AppReviewRepository appReviewRepository, SessionCounter sessionCounter,
               Clock clock, SpsApi pushTokenRepository,
               RxUtils scheduler) {

        this.context = context;
        this.puzzleManager = puzzleManager;
        this.puzzleCache = puzzleCache;
        this.puzzleRepository = puzzleRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.configRepository = configRepository;
        this.limitationManager = limitationManager;
        this.appReviewRepository = appReviewRepository;
        this.sessionCounter = sessionCounter;
        this.clock = clock;
        this.pushTokenRepository = pushTokenRepository;
        this.scheduler = scheduler;

        // Remote config is fetched, mapped to ConfigModel and run through the repository's async
        // transformer. The result goes into config, and a failure goes only to ErrorLogger.
        Single<ConfigModel> configSingle = configRepository.remoteSource.getConfig()
                .map(new ConfigDtoMapper<>(configRepository))
                .compose(configRepository.rxUtils.singleAsync());
        disposables.add(
                configSingle.subscribe(config::setValue, ErrorLogger::logError));
        // A session is a run of GAMES_PER_SESSION puzzles.
        puzzleProgress.setValue(new GameProgressTracker(GAMES_PER_SESSION));
        // Publishes the cached subscription before listening for changes, so subscription holds
        // the cached value before any change arrives.
        updateSubscription();

        observeSubscriptionChanges();

        // The listener is set before load so the observer is in place for the results of the first
        // page.
        this.puzzleManager.listener = new PuzzlesListObserver(this);
        this.puzzleManager.load();

        // The last saved review is read on the repository's async schedulers and published in
        // appReview.
        disposables.add(Single.fromCallable(() -> this.appReviewRepository.loadLastReview())
                .compose(this.appReviewRepository.rxUtils.<AppReviewModel>singleAsync())
                .subscribe(appReview::setValue, ErrorLogger::logError));

        // Update Firebase Messaging token to server
        // Only a successful token is sent to the server, and failures are not handled here.
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        // Each token the task delivers starts an upload whose subscription is added to
        // disposables, so clearing the view model also cancels an upload in flight.
        task.addOnSuccessListener(
                token -> disposables.add(this.pushTokenRepository.updatePushToken(token)
                    .compose(this.scheduler.singleAsync())
                    .subscribe(PushTokenResultConsumer.INSTANCE, ErrorLogger::logError)));
    }

    /**
     * Drops the context reference, cancels the current page load, detaches the listener from the
     * paging source and empties the puzzle cache, so none of them keep work or data of this view
     * model.
     */
    @Override
    protected void onCleared() {
        context = null;
        Disposable loadDisposable = puzzleManager.loadDisposable;
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        puzzleManager.disposables.clear();
        puzzleManager.listener = null;
        puzzleCache.puzzles.clear();
        puzzleCache.disposables.clear();
        disposables.clear();
    }

    /**
     * Each emission of fetchSubscription re-reads the cached subscription through
     * updateSubscription; the emitted model itself is not used.
     */
    public final void observeSubscriptionChanges() {
        Disposable subscriptionDisposable = subscriptionRepository.fetchSubscription()
                // Update subscription status data
                .subscribe(model -> updateSubscription(), ErrorLogger::logError);
        disposables.add(subscriptionDisposable);
    }

    /**
     * endReached is cleared before loading, so a list that was read to its end can be loaded
     * again.
     */
    public void refreshPuzzleList() {
        puzzleManager.endReached = false;
        puzzleManager.load();
    }

    public boolean isPuzzlePaid(int position) {
        return puzzlePurchases.isPaid(position);
    }

    /**
     * Prepares the puzzle in the cache, then moves to the computation scheduler so the drawing in
     * renderPuzzleSegments runs off the calling thread. It then emits the same puzzle object, now
     * holding its rendered bitmaps and paths.
     */
    public Single<PuzzleModel> prepareAndRenderPuzzle(int position, PuzzleModel puzzle) {
        return puzzleCache.preparePuzzle(puzzle)
                // Use this thread to render puzzle data
                .observeOn(Schedulers.computation())
                .andThen(Completable.fromAction(() -> renderPuzzleSegments(puzzle, position)))
                // Prepare puzzle data for playing
                .andThen(Single.just(puzzle));
    }

    /**
     * Draws what a puzzle needs for play in four passes: the segmented picture with colored
     * elements and outlines, one cut-out bitmap per element, a combined element path per segment,
     * and the sticker. A blurred picture is added when the puzzle must be unlocked. Results are
     * stored on the puzzle and its models.
     */
    public void renderPuzzleSegments(PuzzleModel puzzle, int position) {

        // Render segment path
        PuzzleRenderer renderer = new PuzzleRenderer(context, puzzle);
        // Clone original image
        Bitmap segmentedImg = renderer.puzzle.getImage()
                .copy(renderer.puzzle.getImage().getConfig(), true);
        // The canvas draws on a mutable copy, so the source image stays intact for the piece
        // shader below.
        Canvas segmentCanvas = new Canvas(segmentedImg);
        // Print puzzle segments
        for (PuzzleSegmentModel segment : renderer.puzzle.getSegments()) {
            Path segmentPath = PathUtils.getPath(segment.getPoints());
            // A segment whose points give no path is skipped, and its elements with it.
            if (segmentPath == null) {
                continue;
            }
            // Fix path position
            segmentPath.transform(renderer.matrix);
            // Prepare path-bounds render pen
            renderer.preparePaint();
            // Print segment with the outline color
            renderer.paint.setColor(PuzzleRenderer.OUTLINE_COLOR);
            // Use prepared path to render background of segment
            segmentCanvas.drawPath(segmentPath, renderer.paint);

            // Render segment elements paths
            for (PuzzleElementModel element : segment.getElements()) {
                Path elementPath = PathUtils.getPath(element.getPoints());
                if (elementPath == null) {
                    continue;
                }
                // Fix path position
                elementPath.transform(renderer.matrix);

                // Prepare path render pen for element
                renderer.preparePaint();
                // Get next palette color for segment element, starting over at the end of the palette
                ColorPalette palette = renderer.colorPalette;
                // The palette index lives on the renderer, so colors carry on across segments.
                // With three colors, five elements get colors 0, 1, 2, 0, 1.
                if (palette.index == palette.colors.size()) {
                    palette.index = 0;
                }
                Integer nextColor = palette.colors.get(palette.index);
                palette.index++;
                int elementColor = nextColor;
                element.setFillColor(elementColor);

                // Generate appropriate highlight color
                {
                    float[] hsv = new float[3];
                    Color.colorToHSV(elementColor, hsv);
                    // The highlight keeps the hue and raises saturation 2.5 times, capped at 1:
                    // 0.2 becomes 0.5, and 0.6 becomes 1.
                    hsv[1] = Math.min(hsv[1] * 2.5f, 1f);
                    element.setFillHighlightColor(Color.HSVToColor(hsv));
                }

                // The fill is drawn before the outline stroke below, so the outline stays visible
                // on top of the element color.
                renderer.paint.setColor(elementColor);
                // Use prepared path to render background of element with
                // the color picked for this element
                segmentCanvas.drawPath(elementPath, renderer.paint);

                // Use prepared path to render actual delimiters of element with
                // the outline color
                renderer.paint.setStyle(Paint.Style.STROKE);
                renderer.paint.setStrokeCap(Paint.Cap.SQUARE);
                renderer.paint.setColor(PuzzleRenderer.OUTLINE_COLOR);
                renderer.paint.setStrokeWidth(PuzzleRenderer.OUTLINE_WIDTH);
                segmentCanvas.drawPath(elementPath, renderer.paint);
            }

            // The segment path is drawn once more with the paint as the last element left it, the
            // outline stroke. With no drawable elements it uses the outline color set for the
            // segment background.
            segmentCanvas.drawPath(segmentPath, renderer.paint);
        }

        renderer.puzzle.setSegmentedImage(segmentedImg);

        // Render segment and element pieces
        {
            for (PuzzleSegmentModel segment : renderer.puzzle.getSegments()) {
                for (PuzzleElementModel element : segment.getElements()) {

                    // Pieces use the fixed points scaled by the image scale factor, not the
                    // renderer matrix used for the segmented picture.
                    Path elementPath = PathUtils.getPath(element.getFixedPoints(
                            renderer.puzzle.getOriginalImageWidth(), renderer.puzzle.getOriginalImageHeight()));
                    if (elementPath == null) {
                        continue;
                    }

                    // Prepare path bounds and scale to expected render size
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.setScale(
                            renderer.puzzle.getImageScaleFactor(),
                            renderer.puzzle.getImageScaleFactor()
                    );
                    elementPath.transform(scaleMatrix);

                    RectF pathBounds = new RectF();
                    elementPath.computeBounds(pathBounds, true);

                    // Bounds are truncated to ints for the completed position, while the bitmap
                    // size is rounded up. A left bound of 120.6 with width 80.2 gives position 120
                    // and width 81.
                    element.setCompletedPositionX((int) pathBounds.left);
                    element.setCompletedPositionY((int) pathBounds.top);

                    // Prepare bitmap
                    Bitmap pieceBitmap = Bitmap.createBitmap(
                            (int) Math.ceil(pathBounds.width()),
                            (int) Math.ceil(pathBounds.height()),
                            Bitmap.Config.ARGB_8888);

                    Canvas pieceCanvas = new Canvas(pieceBitmap);

                    // Prepare path render pen
                    renderer.preparePaint();
                    // Prepare canvas shader
                    BitmapShader pieceShader = new BitmapShader(
                            renderer.puzzle.getImage(),
                            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    // The shader samples the source image and clamps at its edges, so the piece
                    // shows the picture under its outline.
                    renderer.paint.setShader(pieceShader);

                    // Translate path to it's 0,0 position
                    scaleMatrix.reset();
                    // The same translation moves the path to 0,0 and shifts the shader, so piece
                    // pixel 0,0 samples the image at the top-left of the bounds.
                    scaleMatrix.setTranslate(-pathBounds.left, -pathBounds.top);
                    elementPath.transform(scaleMatrix);

                    // Set shader path to proper place
                    pieceShader.setLocalMatrix(scaleMatrix);

                    // Render piece of image with given element path
                    pieceCanvas.drawPath(elementPath, renderer.paint);

                    // The element keeps the path moved to the origin, which matches its piece
                    // bitmap.
                    element.setPath(elementPath);
                    element.setBitmap(pieceBitmap);
                }
            }

            // Prepare combined element paths of every segment
            for (PuzzleSegmentModel segment : renderer.puzzle.getSegments()) {
                // Element bounds
                Path combinedElementPath = new Path();

                for (PuzzleElementModel element : segment.getElements()) {
                    // Load element path
                    Path elementPath = PathUtils.getPath(element.getFixedPoints(
                            renderer.puzzle.getOriginalImageWidth(), renderer.puzzle.getOriginalImageHeight()));
                    if (elementPath == null) {
                        continue;
                    }
                    // Here the element path is placed with the renderer matrix, the same transform
                    // as the segmented picture, before it joins the segment's combined path.
                    // Elements without a path are left out.
                    elementPath.transform(renderer.matrix);
                    // Combine element path to one set of segments bounds
                    combinedElementPath.addPath(elementPath);
                }

                // Save combined bounds with segments
                segment.setElementsPath(combinedElementPath);
            }
        }

        // Render sticker bitmap
        {
            PuzzleStickerModel sticker = renderer.puzzle.getSticker();
            if (sticker != null) {

                Bitmap imageBitmap;
                int imageWidth = 0, imageHeight = 0;
                Bitmap textBitmap;
                int textWidth = 0, textHeight = 0;

                if (sticker.getImageBitmap() != null) {
                    // The image part is scaled into a 50 dp box here, and the text part into a 70
                    // dp box below, by AppUtils.scaleBitmap.
                    int size = (int) AppUtils.dpToPx(50);
                    imageBitmap = AppUtils.scaleBitmap(sticker.getImageBitmap(), size, size, true, true);
                    imageWidth = imageBitmap.getWidth();
                    imageHeight = imageBitmap.getHeight();
                } else {
                    imageBitmap = null;
                }

                if (sticker.getTextBitmap() != null) {
                    int size = (int) AppUtils.dpToPx(70);
                    textBitmap = AppUtils.scaleBitmap(sticker.getTextBitmap(), size, size, true, true);
                    textWidth = textBitmap.getWidth();
                    textHeight = textBitmap.getHeight();
                } else {
                    textBitmap = null;
                }

                // The 4 dp gap goes between image and text only when there is an image.
                int padding = imageBitmap != null ? (int)AppUtils.dpToPx(4) : 0;

                // Width is the wider of the two parts, and height is both parts stacked plus the
                // gap. A 150x150 image, 210x90 text and a 12 px gap give 210 by 252.
                Bitmap stickerBitmap = Bitmap.createBitmap(
                        Math.max(textWidth, imageWidth),
                        imageHeight + textHeight + padding,
                        Bitmap.Config.ARGB_8888);

                renderer.preparePaint();

                Canvas stickerCanvas = new Canvas(stickerBitmap);

                if (imageBitmap != null) {
                    // Each part is centered horizontally. In that example the image is drawn at x
                    // 30, and the text at x 0 and y 162.
                    stickerCanvas.drawBitmap(
                            imageBitmap,
                            (stickerBitmap.getWidth() - imageWidth) / 2.f,
                            0,
                            renderer.paint);
                }

                if (textBitmap != null) {
                    stickerCanvas.drawBitmap(
                            textBitmap,
                            (stickerBitmap.getWidth() - textWidth) / 2.f,
                            imageHeight + padding,
                            renderer.paint);
                }

                // Only the composite is kept; the part bitmaps are cleared from the sticker.
                sticker.setCompositeBitmap(stickerBitmap);
                sticker.setImageBitmap(null);
                sticker.setTextBitmap(null);
            }
        }

        // If puzzle is paid and the subscription is not active,
        // draw blurred overlay for puzzle
        {
            // Blur is needed only for a paid position when a subscription value is known and not
            // active. With no subscription value yet, nothing is blurred.
            boolean isSubscriptionRequired =
                    puzzlePurchases.isPaid(position)
                            && subscription.getValue() != null
                            && !subscription.getValue().isActive();

            if (isSubscriptionRequired && renderer.puzzle.getSegmentedImage() != null) {
                try {
                    // Define blurred image size
                    int width = renderer.puzzle.getSegmentedImage().getWidth();
                    int height = renderer.puzzle.getSegmentedImage().getHeight();

                    // Define in and out bitmaps
                    Bitmap inBitmap = renderer.puzzle.getSegmentedImage();
                    Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                    // Init script engine
                    RenderScript rs = RenderScript.create(renderer.context);

                    // Init Allocations with Bitmap's data buffer
                    Allocation inAlloc = Allocation.createFromBitmap(rs, inBitmap);
                    // Both allocations wrap the bitmaps' pixel data, and copyTo below brings the
                    // blurred result back into outBitmap.
                    Allocation outAlloc = Allocation.createFromBitmap(rs, outBitmap);

                    // Init blur script object
                    ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

                    // Set input Allocation
                    blurScript.setInput(inAlloc);

                    // Set blur radius
                    blurScript.setRadius(20);

                    // Blur and save new data to out Allocation
                    blurScript.forEach(outAlloc);

                    // Copy script result into bitmap
                    outAlloc.copyTo(outBitmap);

                    // Destroy all allocations and rendering script
                    inAlloc.destroy();
                    outAlloc.destroy();
                    blurScript.destroy();
                    rs.destroy();

                    // Save blurred image
                    renderer.puzzle.setBlurredSegmentedImage(outBitmap);

                } catch (Exception e) {
                    // Any failure in the blur is reported to Crashes and leaves the blurred image
                    // unset. Everything rendered before it is kept.
                    Crashes.trackError(e);
                }
            }
        }
    }

    /**
     * Resets the puzzle and sets its progress to 0 in the session tracker. The tracker is then set
     * again so observers are told of the in-place change, and the repository's save Completable is
     * returned.
     */
    public Completable startPuzzle(PuzzleModel puzzle) {
        puzzle.reset();

        GameProgressTracker progressEvent = puzzleProgress.getValue();
        if (progressEvent != null) {
            progressEvent.setProgress(puzzle.getId(), 0);
            puzzleProgress.setValue(progressEvent);
        }

        return puzzleRepository.savePuzzleSingle(puzzle);
    }

    /**
     * Saves the review on the repository's async schedulers. Errors go to ErrorLogger, and the
     * subscription is kept in disposables.
     */
    public void submitAppReview(AppReviewModel appReview) {
        Disposable reviewDisposable = Completable.fromCallable(() -> appReviewRepository.saveReview(appReview))
                .compose(appReviewRepository.rxUtils.completableAsync())
                .subscribe(ReviewSavedAction.INSTANCE, ErrorLogger::logError);
        disposables.add(reviewDisposable);
    }

    /**
     * A value equal to the current one is skipped, so observers are not notified again; null
     * against null also counts as equal.
     */
    public void setPendingFlag(Boolean pending) {
        if (pending == pendingFlag.getValue()) {
            return;
        }
        pendingFlag.setValue(pending);
    }

    /**
     * BehaviorProcessor.offer emits only when every subscriber has requested an item and otherwise
     * returns false without emitting. Later subscribers receive the latest emitted value.
     */
    public void navigateTo(ScreenNavigation destination) {
        navigation.offer(destination);
    }

    /**
     * Compares the cached subscription with the published one by equals. Only when they differ
     * does it publish the cached one and recompute the feed limit.
     */
    public void updateSubscription() {
        // Get cached subscription model
        SubscriptionModel rhs = subscriptionRepository.getCachedSubscription();
        // Check if subscription changed
        if (!Objects.equals(rhs, subscription.getValue())) {
            // Save new subscription data and update feed limitation
            subscription.setValue(rhs);
            updateFeedLimitation();
        }
    }

    public void updateFeedLimitation() {
        // The quota check works on the position of the selected puzzle in the loaded ids. An id
        // that is not there, such as the initial -1, leaves everything unchanged.
        int puzzleIdx = puzzleManager.puzzleIds.indexOf(selectedPuzzleId);
        if (puzzleIdx == -1) {
            return;
        }
        LimitationManager limitationManager = this.limitationManager;
        ConfigModel storedConfig = limitationManager.configRepository.localConfig.get();
        // Fall back to default limits when no config is stored
        ConfigModel activeConfig = storedConfig == null
                ? new ConfigModel(new ConfigLimitsModel(20L, 10800L))
                : storedConfig;
        SubscriptionModel activeSubscription = limitationManager.subscriptionRepository.getCachedSubscription();
        FeedLimitationModel limitation = limitationManager.feedLimitationStore.get();
        ConfigLimitsModel unpaidLimits = activeConfig.getUnpaidLimits();
        long restrictionTime = limitation.getRestrictionTime();
        // The quota refills in any of three cases: the restriction period has run out, the
        // position has passed the available count while the subscription is active, or the unpaid
        // limits differ from the ones the stored hash was made from.
        boolean timeoutPassed =
                limitation.getRestrictionTimeout() + restrictionTime <= limitationManager.clock.getCurrent();
        boolean outOfPuzzles = activeSubscription.isActive() && puzzleIdx >= limitation.getAvailablePuzzles();
        boolean limitsChanged = limitation.getConfigLimitsHash() != unpaidLimits.hashCode();
        if (timeoutPassed || outOfPuzzles || limitsChanged) {
            long availablePuzzles = limitation.getAvailablePuzzles();
            // A refill adds a dose to the count and restarts the period. With 20 available and a
            // dose of 20 items the count becomes 40, and a dose timeout of 10800 seconds is stored
            // as 10800000 ms.
            limitation.setAvailablePuzzles(unpaidLimits.getDoseItems() + availablePuzzles);
            int hashCode = unpaidLimits.hashCode();
            limitation.setRestrictionTime(limitationManager.clock.getCurrent());
            limitation.setRestrictionTimeout(unpaidLimits.getDoseTimeoutSec() * 1000);
            limitation.setConfigLimitsHash(hashCode);
        }
        // The limitation is saved whether or not it changed, and published only when it differs
        // from the current value.
        limitationManager.feedLimitationStore.save(limitation);
        // Update data in UI if needed
        if (!Objects.equals(limitation, feedLimitation.getValue())) {
            feedLimitation.setValue(limitation);
        }
    }
}
