package unnamed;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base of the injected fragments: builds the fragment's component from its activity's and
 * injects the fragment when it is attached.
 */
public abstract class BaseFragment extends Fragment {
    private FragmentInjector component;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (component == null) {
            ActivityInjector activity = (ActivityInjector) ((GeneratedComponent) requireActivity()).generatedComponent();
            component = activity.fragmentComponentBuilder().fragment(this).build();
            if (this instanceof PuzzleGameFragment) {
                component.injectPuzzleGameFragment((PuzzleGameFragment) this);
            } else if (this instanceof PurchaseFragment) {
                component.injectPurchaseFragment((PurchaseFragment) this);
            } else if (this instanceof PuzzleListFragment) {
                component.injectPuzzleListFragment((PuzzleListFragment) this);
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return component.getViewModelFactory().fromFragment(this, super.getDefaultViewModelProviderFactory());
    }

    /** Shows a message string to the user. */
    public void showMessage(int messageId) {
        Toast.makeText(requireContext(), messageId, Toast.LENGTH_LONG).show();
    }

    /** The activity the fragment is attached to. */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
