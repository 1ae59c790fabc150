package unnamed;

/**
 * A screen with a loading spinner; a game page continues the spinner from it. animationHolder is
 * null while the screen has no view.
 */
public abstract class AnimationFragment extends BaseFragment {
    public AnimationHolder animationHolder;

    @Override
    public void onDestroyView() {
        animationHolder = null;
        super.onDestroyView();
    }
}
