package unnamed;

import android.view.View;

/**
 * Builds the component of a view.
 */
public interface ViewScopeBuilder {
    ViewScopeBuilder view(View view);

    ViewInjector build();
}
