package unnamed;

import android.graphics.Path;

import java.util.List;

import org.ixdatec.postcards.models.PointModel;

/**
 * Paths from the polygons of puzzle segments and pieces.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** The closed polygon through points, or null when they do not make one. */
    public static Path getPath(List<PointModel> points) {
        if (points == null || points.size() < 3) {
            return null;
        }
        Path path = new Path();
        path.moveTo(points.get(0).getX(), points.get(0).getY());
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).getX(), points.get(i).getY());
        }
        path.close();
        return path;
    }
}
