package unnamed;

import io.reactivex.rxjava3.functions.Action;

import timber.log.Timber;

/**
 * Logs that the app review record was saved.
 */
public final class ReviewSavedAction implements Action {
    public static final ReviewSavedAction INSTANCE = new ReviewSavedAction();

    @Override
    public void run() {
        Timber.d("App review saved");
    }
}
