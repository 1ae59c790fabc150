package unnamed;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps a LocaleList; equality, hash and text all come from the wrapped list.
 */
public final class LocaleListWrapper implements e9 {
    public final LocaleList locales;

    public LocaleListWrapper(LocaleList locales) {
        this.locales = locales;
    }

    public Object a() {
        return locales;
    }

    /**
     * Compares the wrapped list with the object returned by the other value's a().
     */
    public boolean equals(Object paramObject) {
        e9 provider = (e9) paramObject;
        return locales.equals(provider.a());
    }

    public Locale get(int paramInt) {
        return locales.get(paramInt);
    }

    public int hashCode() {
        return locales.hashCode();
    }

    public String toString() {
        return locales.toString();
    }
}
