/*
 * Looks up a Locale by index and exposes the underlying locale data.
 */
package unnamed;

import java.util.Locale;

public interface LocaleProvider {
    Locale get(int index);

    Object getLocaleData();
}
