package unnamed;

import android.content.Context;

import com.squareup.moshi.Moshi;

import org.ixdatec.postcards.models.ConfigModel;

/**
 * Binds the parent store to ConfigModel and the fixed name "ixdatec_config".
 */
public final class ConfigStore extends JsonPreferenceStore<ConfigModel> {
    public ConfigStore(Context context, Moshi moshi) {
        super(context, moshi, "ixdatec_config", ConfigModel.class);
    }
}
