package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Builds the component of a fragment.
 */
public interface FragmentScopeBuilder {
    FragmentScopeBuilder fragment(Fragment fragment);

    FragmentInjector build();
}
