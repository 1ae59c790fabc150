package unnamed;

import android.view.View;

/**
 * Builds the component of a view in a fragment.
 */
public interface ViewWithFragmentScopeBuilder {
    ViewWithFragmentScopeBuilder view(View view);

    ViewWithFragmentInjector build();
}
