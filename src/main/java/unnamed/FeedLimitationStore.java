package unnamed;

import android.content.Context;

import com.squareup.moshi.Moshi;

import org.ixdatec.postcards.models.FeedLimitationModel;

/**
 * The free tier's feed limit. Before anything is saved, get() gives a limit with no puzzles left
 * and a timeout already passed, so the first check refills it.
 */
public class FeedLimitationStore extends JsonPreferenceStore<FeedLimitationModel> {
    public FeedLimitationStore(Context context, Moshi moshi) {
        super(context, moshi, "feed_limitation", FeedLimitationModel.class);
    }

    @Override
    public FeedLimitationModel get() {
        FeedLimitationModel limitation = super.get();
        return limitation == null ? new FeedLimitationModel(0L, 0L, 0L, 0) : limitation;
    }
}
