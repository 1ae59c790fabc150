package unnamed;

/**
 * Hides the layer of pieces once it has faded out over the finished picture.
 */
public final class HideOverlayListener extends FadeOutListener {

    public HideOverlayListener(PuzzleGameFragment fragment) {
        super(fragment.binding.gameLayout);
    }
}
