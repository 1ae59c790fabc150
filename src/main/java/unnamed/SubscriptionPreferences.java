/*
 * A JsonPreferenceStore for SubscriptionModel under the name "subscription"; storing and reading
 * are left to that base class.
 */
package unnamed;

import android.content.Context;

import com.squareup.moshi.Moshi;

import org.ixdatec.postcards.models.SubscriptionModel;

/**
 * The last subscription state the server reported.
 */
public class SubscriptionPreferences extends JsonPreferenceStore<SubscriptionModel> {
    public SubscriptionPreferences(Context context, Moshi moshi) {
        super(context, moshi, "subscription", SubscriptionModel.class);
    }
}
