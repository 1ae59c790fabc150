package unnamed;

import android.graphics.Matrix;

/**
 * Blends two matrices value by value. The values are copied when it is made, so later changes to
 * the given matrices do not move the animation.
 */
public class MatrixInterpolator {
    private final float[] startValues = new float[9];
    private final float[] endValues = new float[9];

    public MatrixInterpolator(Matrix start, Matrix end) {
        start.getValues(startValues);
        end.getValues(endValues);
    }

    /**
     * A new matrix at fraction between start (0) and end (1): scale 1 to 2 at 0.5 gives 1.5.
     */
    public Matrix interpolate(float fraction) {
        float[] values = new float[9];
        for (int i = 0; i < 9; i++) {
            values[i] = startValues[i] + (endValues[i] - startValues[i]) * fraction;
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
