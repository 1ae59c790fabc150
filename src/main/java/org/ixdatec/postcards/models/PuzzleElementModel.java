package org.ixdatec.postcards.models;

import android.graphics.Bitmap;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import com.squareup.moshi.JsonClass;

/**
 * JSON-mapped puzzle piece. Transient fields are runtime-only state and never reach JSON.
 */
@JsonClass(generateAdapter = true)
public final class PuzzleElementModel {
    public boolean completed;

    // Current x position during the game (null if not set).
    public Float positionX;
    // Current y position during the game (null if not set).
    public Float positionY;

    // -1 if not set.
    public int completedPositionX;
    // -1 if not set.
    public int completedPositionY;

    /**
     * Volatile so that a bitmap swapped on one thread is seen by others. Always read it into a
     * local before use.
     */
    public transient volatile Bitmap bitmap;

    /**
     * Built by getFixedPoints and then reused. It stays null until the first call, and setPoints
     * clears it.
     */
    public transient volatile List<PointModel> fixedPoints;

    public List<PointModel> points;
    // Element's path for rendering.
    public transient volatile Path path;

    // May be null.
    public transient volatile Integer fillHighlightColor;

    public transient volatile Integer fillColor;

    public PuzzleElementModel(List<PointModel> points) {
        this.points = points;
        // -1 marks "not set". The JSON adapter keeps these values when the keys are absent.
        completedPositionX = -1;
        completedPositionY = -1;
    }

    public void recycleBitmap() {
        // Copy to a local so the null check and recycle() act on the same reference, even if
        // another thread replaces the field.
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.bitmap = null;
    }

    /**
     * Resets current position and completion state.
     */
    public void reset() {
        // completedPositionX/Y are kept, so the piece's target spot survives a restart.
        positionX = null;
        positionY = null;
        completed = false;
    }

    /**
     * Returns the points clamped to the given bounds; the result is cached.
     */
    public List<PointModel> getFixedPoints(int width, int height) {
        // Only the first call's width and height are used. Later calls return the cached list
        // whatever bounds they pass, until setPoints clears it.
        List<PointModel> fixedPoints = this.fixedPoints;
        if (fixedPoints == null) {
            fixedPoints = new ArrayList<PointModel>();
            for (PointModel point : points) {
                int x = point.getX();
                int y = point.getY();
                // Clamp each axis to [0, width] or [0, height]. For example, (-5, 120) with 100x80
                // becomes (0, 80).
                if (x < 0) {
                    x = 0;
                }
                if (y < 0) {
                    y = 0;
                }
                if (x > width) {
                    x = width;
                }
                if (y > height) {
                    y = height;
                }
                fixedPoints.add(new PointModel(x, y));
            }

            this.fixedPoints = fixedPoints;
        }

        return fixedPoints;
    }

    public void setPositionX(Float positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(Float positionY) {
        this.positionY = positionY;
    }

    public Float getPositionX() {
        return positionX;
    }

    public Float getPositionY() {
        return positionY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFillHighlightColor(Integer fillHighlightColor) {
        this.fillHighlightColor = fillHighlightColor;
    }

    public Integer getFillHighlightColor() {
        return fillHighlightColor;
    }

    public void setFillColor(Integer fillColor) {
        this.fillColor = fillColor;
    }

    public Integer getFillColor() {
        return fillColor;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean getCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCompletedPositionX(int completedPositionX) {
        this.completedPositionX = completedPositionX;
    }

    public int getCompletedPositionX() {
        return completedPositionX;
    }

    public void setCompletedPositionY(int completedPositionY) {
        this.completedPositionY = completedPositionY;
    }

    public int getCompletedPositionY() {
        return completedPositionY;
    }

    public List<PointModel> getPoints() {
        return points;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Both coordinates must be set. A half-set position counts as unset.
     */
    public boolean isPositionSet() {
        return (positionX != null && positionY != null);
    }

    public void setPoints(List<PointModel> points) {
        this.points = points;
        this.fixedPoints = null;
    }
}
