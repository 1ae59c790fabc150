/*
 * Float evaluator for animators that interpolates linearly and snaps any result below 0.1 to
 * exactly zero.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public class FloatTypeEvaluator implements TypeEvaluator {

    public FloatEvaluator floatEvaluator;

    public FloatTypeEvaluator(AnimatorConfig animatorConfig) {
        this.floatEvaluator = new FloatEvaluator();
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {

        Float start = (Float) startValue;
        Float end = (Float) endValue;
        float result = this.floatEvaluator.evaluate(fraction, start, end);

        // Example: from 0 to 1 at fraction 0.05 the linear value is 0.05, which is returned as 0;
        // negative results also become 0.
        if (result < 0.1f) {
            return 0f;
        }

        return result;
    }

}
