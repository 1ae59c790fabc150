package unnamed;

import android.content.Context;

import org.ixdatec.postcards.R;

/**
 * The network setting: the API's base address (R.string.api_base_url), under which the token
 * endpoint lies too.
 */
public class DataModule {
    public static final String CLIENT_ID = "postcards-android";

    public final String apiBaseUrl;

    public DataModule(Context context) {
        this(context.getString(R.string.api_base_url));
    }

    public DataModule(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public String getTokenUrl() {
        return apiBaseUrl + "oauth/token";
    }
}
