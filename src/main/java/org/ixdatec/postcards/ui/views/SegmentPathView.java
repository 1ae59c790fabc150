/*
 * Overlays the puzzle with two highlights: the active element's path filled in its highlight
 * colour at an animated alpha, and the active segment's element outlines drawn as a thin stroke.
 * Both are drawn through transformMatrix's translation and scale and clipped to clipRect, so the
 * owner must set these public fields together. The outline is drawn only while transformMatrix is
 * set.
 */
package org.ixdatec.postcards.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.ixdatec.postcards.models.PuzzleElementModel;
import org.ixdatec.postcards.models.PuzzleSegmentModel;

import unnamed.AppUtils;

public class SegmentPathView extends View {

    /**
     * Wanted on-screen stroke width; it is divided by the content scale when drawing so zooming
     * does not thicken it.
     */
    private static final float outlineStrokeWidth = AppUtils.dpToPx(0.5f);

    /**
     * Run by its owner; its updates reach this view through onFillAnimationUpdate.
     */
    public ValueAnimator fillAnimator;
    private int fillAlpha;
    private PuzzleElementModel activeElement;
    private PuzzleSegmentModel activeSegment;
    private Paint paint;
    private float contentScale;
    private final float[] matrixValues = new float[9];
    public Rect clipRect;
    public Matrix transformMatrix;

    public SegmentPathView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Uses only the translation and scale of transformMatrix and ignores any skew; clipRect is in
     * the scaled content space and must be set whenever transformMatrix is, and the smaller scale
     * axis is kept for stroke compensation.
     */
    private void applyTransform(Canvas canvas) {
        if (transformMatrix == null) {
            return;
        }

        transformMatrix.getValues(matrixValues);
        canvas.translate(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);
        canvas.scale(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y]);
        contentScale = Math.min(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y]);
        canvas.clipRect(clipRect);
    }

    /**
     * Expects an animator that produces Integer values; they are used directly as paint alpha, 0
     * to 255.
     */
    public void onFillAnimationUpdate(ValueAnimator animation) {
        fillAlpha = (int) animation.getAnimatedValue();
        invalidate();
    }

    public PuzzleSegmentModel getActiveSegment() {
        return activeSegment;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (activeElement != null) {
            canvas.save();

            applyTransform(canvas);

            // The element path is in its own coordinates, so it is moved to the element's
            // completed position; this fill is drawn untransformed when transformMatrix is null.
            canvas.translate(activeElement.getCompletedPositionX(), activeElement.getCompletedPositionY());
            paint.setColor(activeElement.getFillHighlightColor());
            // Style and alpha are set on every draw because the one paint is shared with the
            // outline pass.
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(fillAlpha);
            canvas.drawPath(activeElement.getPath(), paint);
            canvas.restore();
        }

        if (activeSegment != null && transformMatrix != null) {
            canvas.save();

            applyTransform(canvas);

            paint.setColor(activeSegment.getStrokeColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineStrokeWidth);

            // E.g. at scale 2 the stroke becomes half as wide in content units, so it stays
            // outlineStrokeWidth on screen; a zero scale skips the division.
            if (contentScale > 0f) {
                paint.setStrokeWidth(paint.getStrokeWidth() / contentScale);
            }

            canvas.drawPath(activeSegment.getElementsPath(), paint);
            canvas.restore();
        }
    }

    public void setActiveElement(PuzzleElementModel activeElement) {
        this.activeElement = activeElement;
        invalidate();
    }

    public void setActiveSegment(PuzzleSegmentModel activeSegment) {
        this.activeSegment = activeSegment;
        invalidate();
    }
}
