/*
 * Negates TextUtils.isEmpty, so the check is true only for a non-null, non-empty string.
 */
package unnamed;

import android.text.TextUtils;

/**
 * String checks.
 */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }
}
