package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

/**
 * Keeps one value of type T as JSON in the private preferences file called name. get() gives
 * null until a value is saved.
 */
public class JsonPreferenceStore<T> {
    private static final String KEY = "data";

    public final SharedPreferences preferences;
    public final JsonAdapter<T> jsonAdapter;

    public JsonPreferenceStore(Context context, Moshi moshi, String name, Class<T> type) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        jsonAdapter = moshi.adapter(type);
    }

    public T get() {
        String json = preferences.getString(KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return jsonAdapter.fromJson(json);
        } catch (IOException e) {
            throw new IllegalStateException("Stored JSON cannot be read", e);
        }
    }

    public void save(T value) {
        preferences.edit().putString(KEY, jsonAdapter.toJson(value)).apply();
    }
}
