package unnamed;

import android.content.Context;

import com.squareup.moshi.Moshi;

import org.ixdatec.postcards.models.AppReviewModel;

/**
 * When the app review dialog was last shown and how it was answered.
 */
public class AppReviewStore extends JsonPreferenceStore<AppReviewModel> {
    public AppReviewStore(Context context, Moshi moshi) {
        super(context, moshi, "app_review", AppReviewModel.class);
    }
}
