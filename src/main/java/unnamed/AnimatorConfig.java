package unnamed;

/**
 * The floating action button's animation owner that a FloatTypeEvaluator is made for (Material's
 * package-private FloatingActionButtonImpl); the evaluator keeps nothing of it.
 */
public class AnimatorConfig {
}
