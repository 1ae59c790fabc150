/*
 * Wraps an Android LocaleList behind LocaleProvider and passes lookup, hashing and printing
 * straight through to that list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleProvider {
    public final LocaleList locales;

    public LocaleListWrapper(LocaleList locales) {
        this.locales = locales;
    }

    public Object getLocaleData() {
        return locales;
    }

    /**
     * Compares the wrapped list with the object returned by the other value's getLocaleData().
     */
    public boolean equals(Object paramObject) {
        if (!(paramObject instanceof LocaleProvider)) return false;
        LocaleProvider provider = (LocaleProvider) paramObject;
        return locales.equals(provider.getLocaleData());
    }

    public Locale get(int paramInt) {
        return locales.get(paramInt);
    }

    public int hashCode() {
        // The hash comes from the list alone, which matches equals when both sides wrap equal
        // lists.
        return locales.hashCode();
    }

    public String toString() {
        return locales.toString();
    }
}
