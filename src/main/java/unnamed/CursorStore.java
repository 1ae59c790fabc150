package unnamed;

import android.content.Context;

import com.squareup.moshi.Moshi;

/**
 * The cursor of the next feed page; null before the first page and after the last one.
 */
public class CursorStore extends JsonPreferenceStore<String> {
    public CursorStore(Context context, Moshi moshi) {
        super(context, moshi, "feed_cursor", String.class);
    }

    public String getCursor() {
        return get();
    }

    public void saveCursor(String cursor) {
        save(cursor);
    }
}
