/*
 * An abstract per-fragment component that supplies its view-model factory, fills the puzzle game,
 * puzzle list and purchase fragments, and opens a builder for views in that fragment's scope.
 */
package unnamed;

/**
 * The component of one fragment.
 */
public abstract class FragmentInjector {
    public abstract ViewModelFactory getViewModelFactory();

    public abstract void injectPuzzleGameFragment(PuzzleGameFragment puzzleGameFragment);

    public abstract void injectPuzzleListFragment(PuzzleListFragment puzzleListFragment);

    public abstract void injectPurchaseFragment(PurchaseFragment purchaseFragment);

    public abstract ViewWithFragmentScopeBuilder viewWithFragmentBuilder();
}
