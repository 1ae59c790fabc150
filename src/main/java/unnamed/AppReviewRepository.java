package unnamed;

import org.ixdatec.postcards.models.AppReviewModel;

/**
 * The app review record. Its calls touch the disk: callers run them through rxUtils.
 */
public final class AppReviewRepository {
    public final AppReviewStore store;
    public final RxUtils rxUtils;

    public AppReviewRepository(AppReviewStore store, RxUtils rxUtils) {
        this.store = store;
        this.rxUtils = rxUtils;
    }

    /** The saved record, or a new one (never reviewed, never shown) when none is saved. */
    public AppReviewModel loadLastReview() {
        AppReviewModel review = store.get();
        return review == null ? new AppReviewModel(false, 0L, 0) : review;
    }

    public AppReviewModel saveReview(AppReviewModel review) {
        store.save(review);
        return review;
    }
}
