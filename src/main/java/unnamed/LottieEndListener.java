package unnamed;

/**
 * Hides the congratulation animation when it ends.
 */
public final class LottieEndListener extends FadeOutListener {

    public LottieEndListener(PuzzleGameFragment fragment) {
        super(fragment.binding.congratulation);
    }
}
