package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed's puzzle ids in order, as JSON in private preferences, so the feed can be shown
 * offline.
 */
public class PuzzleIdListStore {
    private static final String KEY = "data";

    public final SharedPreferences preferences;
    public final JsonAdapter<List<Long>> jsonAdapter;

    public PuzzleIdListStore(Context context, Moshi moshi) {
        preferences = context.getSharedPreferences("puzzle_ids", Context.MODE_PRIVATE);
        jsonAdapter = moshi.adapter(Types.newParameterizedType(List.class, Long.class));
    }

    /** The saved ids, empty until a list is saved. */
    public List<Long> get() {
        String json = preferences.getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            return new ArrayList<>(jsonAdapter.fromJson(json));
        } catch (IOException e) {
            throw new IllegalStateException("Stored JSON cannot be read", e);
        }
    }

    public void save(List<Long> ids) {
        preferences.edit().putString(KEY, jsonAdapter.toJson(ids)).apply();
    }
}
