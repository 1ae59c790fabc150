/*
 * Keeps the session's TokenModel through JsonPreferenceStore under the name token, with Moshi;
 * saveSession only forwards to save.
 */
package unnamed;

import android.content.Context;

import com.squareup.moshi.Moshi;

import org.ixdatec.postcards.models.TokenModel;

/**
 * The session's TokenModel in private preferences.
 */
public class DefaultTokenCache extends JsonPreferenceStore<TokenModel> implements TokenCache<TokenModel> {
    public DefaultTokenCache(Context context, Moshi moshi) {
        super(context, moshi, "token", TokenModel.class);
    }

    @Override
    public void saveSession(TokenModel session) {
        save(session);
    }
}
