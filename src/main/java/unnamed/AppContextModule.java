package unnamed;

import android.content.Context;

/**
 * Hands the application context to the component.
 */
public final class AppContextModule {
    public final Context applicationContext;

    public AppContextModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
