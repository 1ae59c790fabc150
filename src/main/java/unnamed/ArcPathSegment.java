/*
 * Draws each corner as one straight cut, from the edge point (0, distance) to (sin(angle),
 * cos(angle)) times distance, where distance is lastDistance times scale.
 */
package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class ArcPathSegment extends CornerTreatment {

    public float startAngle = -1f;

    @Override
    public void getCornerPath(ShapePath builder, float angle, float scale, float lastDistance) {
        float distance = (lastDistance * scale);
        builder.reset(0f, distance, 180f, 180f - angle);
        // sin(90 - angle) equals cos(angle), so the end point lies at radius distance; for
        // example, angle 90 ends at (distance, 0).
        builder.lineTo((float) (Math.sin(Math.toRadians(angle)) * lastDistance * scale),
                (float) (Math.sin(Math.toRadians(90f - angle)) * lastDistance * scale));
    }
}
