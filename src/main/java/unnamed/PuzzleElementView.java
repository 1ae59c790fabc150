/*
 * A view for one puzzle piece on a PuzzleBoardView. It shows the piece bitmap padded out to at
 * least PUZZLE_SIZE, and it keeps its on-screen position and the model's unscaled position in step
 * through setPosition. It draws a thin outline of the piece path, a brief white fill while the
 * complete animation runs, and pulsing corner marks while the piece can be dragged. It reads the
 * board's scale, translation, background and shared clipRect. The injected paints must be set
 * before the first onDraw, and touch and visibility changes start or stop the pulse.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import javax.inject.Inject;

import org.ixdatec.postcards.models.PuzzleElementModel;
import org.ixdatec.postcards.models.PuzzleSegmentModel;

@SuppressLint("ViewConstructor")
public class PuzzleElementView extends ScalableImageView {
    /**
     * Target box size; when the scaled bitmap is smaller, padding fills the difference.
     */
    public static final int PUZZLE_SIZE = (int) AppUtils.dpToPx(124);

    public static final int MIN_PADDING = (int) AppUtils.dpToPx(16);

    public static final float STROKE_WIDTH = AppUtils.dpToPx(2);

    public static final float TOUCHED_STROKE_WIDTH = AppUtils.dpToPx(2.5f);
    public static final int STROKE_COLOR = Color.parseColor("#EAEAEA");

    public static final float CORNER_LENGTH = AppUtils.dpToPx(15);

    public static final float HIGHLIGHT_STROKE_WIDTH = AppUtils.dpToPx(3);

    public static final int HIGHLIGHT_COLOR = Color.parseColor("#F44336");

    public static final float SHADOW_STROKE_WIDTH = AppUtils.dpToPx(6);

    /**
     * True while the piece is held; it whitens and thickens the outline and blocks the pulse.
     */
    public boolean touched;

    public final PuzzleSegmentModel segment;

    public final PuzzleElementModel element;

    public final PuzzleBoardView board;

    /**
     * Copy of the model's outline in bitmap pixels, drawn under the canvas scale in onDraw.
     */
    public final Path path;

    /**
     * Corner marks in view pixels, rebuilt whenever the size changes.
     */
    public final Path highlightPath;

    @Inject public Paint strokePaint;

    @Inject public Paint highlightPaint;

    /**
     * Half the gap between PUZZLE_SIZE and the scaled width, never below MIN_PADDING.
     */
    public int paddingX;

    public int paddingY;

    public ValueAnimator completeAnimator;

    public ValueAnimator pulseAnimator;

    /**
     * Unrounded left edge from the last setPosition after clamping; layout only gets the rounded
     * value.
     */
    public float posX;

    public float posY;

    /**
     * Left edge the view needs so its content sits on the completed spot, in display coordinates.
     */
    public float completedDiffX;

    public float completedDiffY;

    public boolean lockedPosition;

    /**
     * -1 means no corner marks; otherwise the pulse drives it between 0 and 1.
     */
    public float highlightAlpha = -1f;

    public float completeProgress;

    /**
     * Null until updateCenter is first called.
     */
    public Float centerX;

    public Float centerY;

    public Float anchorX;

    public Float anchorY;

    public boolean fullyCompleted = false;

    public PuzzleElementView(Context context, PuzzleSegmentModel segment, PuzzleElementModel element,
                             PuzzleBoardView board) {
        super(context);
        this.segment = segment;
        this.element = element;
        this.board = board;
        setImageBitmap(element.getBitmap());
        path = new Path(element.getPath());
        highlightPath = new Path();
        // If the scaled width is 20 px under PUZZLE_SIZE, this gives 10, which is then raised to
        // MIN_PADDING if smaller; a bitmap wider than the box gives a negative value, which is
        // also raised.
        paddingX = (PUZZLE_SIZE - getScaledWidth()) / 2;
        if (paddingX < MIN_PADDING) paddingX = MIN_PADDING;
        paddingY = (PUZZLE_SIZE - getScaledHeight()) / 2;
        if (paddingY < MIN_PADDING) paddingY = MIN_PADDING;
        setPadding(paddingX, paddingY, paddingX, paddingY);
        // Runs after padding is set, because the completed offsets subtract it.
        updateCompletedPosition();
    }

    private int getCompletedAnimationDuration() {
        return fullyCompleted ? 400 : 200;
    }

    private float getMaxScaledHeight() {
        if (element.getBitmap() == null) return 0f;
        // Uses board.maxScale rather than the current scale, so the bottom spot leaves room for
        // the piece at the largest zoom.
        return Math.round(element.getBitmap().getHeight() * board.maxScale);
    }

    private float getScaleFactor() {
        // The smaller of the two ratios fits the bitmap inside the content area without
        // distortion; content 200x100 and bitmap 100x100 give min(2, 1) = 1.
        return Math.min((float) (getWidth() - paddingX * 2) / element.getBitmap().getWidth(),
                (float) (getHeight() - paddingY * 2) / element.getBitmap().getHeight());
    }

    /**
     * Whether the piece can be picked up: shown, not yet placed and not already held. It stays
     * true while the piece pulses.
     */
    public final boolean isDraggable() {
        return getVisibility() == View.VISIBLE && !isCompleted() && !touched;
    }

    public boolean isCompleted() {
        return element.isCompleted();
    }

    public int getContentHeight() {
        return getHeight() - paddingY * 2;
    }

    public int getContentWidth() {
        return getWidth() - paddingX * 2;
    }

    public PuzzleElementModel getElement() {
        return element;
    }

    public float[] getScaledCompletedPositionDiff() {
        // Both values are non-negative distances per axis between the current and the completed
        // position.
        return new float[] { Math.abs(completedDiffX - posX), Math.abs(completedDiffY - posY) };
    }

    public int getScaledHeight() {
        Bitmap bitmap = element.getBitmap();
        if (bitmap == null) return 0;
        float scale = board.getScale();
        float height = bitmap.getHeight();
        return Math.round(height * scale);
    }

    public float[] getScaledPosition() {
        return new float[] { posX, posY };
    }

    public int getScaledWidth() {
        Bitmap bitmap = element.getBitmap();
        if (bitmap == null) return 0;
        float scale = board.getScale();
        float width = bitmap.getWidth();
        return Math.round(width * scale);
    }

    public PuzzleSegmentModel getSegment() {
        return segment;
    }

    public void placeAtBottom() {
        // Centers the view horizontally and keeps a max-height piece plus three paddings clear of
        // the background's bottom edge.
        setPosition(board.background.getWidth() / 2f - getWidth() / 2f,
                board.background.getHeight() - getMaxScaledHeight() - (paddingY * 3));
    }

    public final void updateCompletedPosition() {
        float[] viewCoords = board.toDisplayCoords(element.getCompletedPositionX(), element.getCompletedPositionY());
        // Padding is subtracted so the offsets describe the view's edge, which is the same thing
        // posX and posY store.
        completedDiffX = viewCoords[0] - paddingX;
        completedDiffY = viewCoords[1] - paddingY;
    }

    public void setPosition(float x, float y) {
        // Only unplaced pieces are clamped. The limits let padding hang past the board while the
        // content stays inside; x = -paddingX puts the content's left edge at 0.
        if (!isCompleted()) {
            if (x < -paddingX) x = -paddingX;
            if (x > board.getBoardWidth() - getWidth() + paddingX) x = board.getBoardWidth() - getWidth() + paddingX;
            if (y < -paddingY) y = -paddingY;
            if (y > board.getBoardHeight() - getHeight() + paddingY) y = board.getBoardHeight() - getHeight() + paddingY;
        }
        posX = x;
        posY = y;
        // layout needs integers, so posX and posY keep the fraction. The size comes from the
        // current scale, so a zoom change resizes the view on the next call.
        x = Math.round(x);
        y = Math.round(y);
        layout((int) x, (int) y, (int) x + getScaledWidth() + paddingX * 2, (int) y + getScaledHeight() + paddingY * 2);
        // Convert the content position back into the board's unscaled coordinates
        float[] dataCoords = { (posX + paddingX - board.translateX) / board.getScale(),
                (posY + paddingY - board.translateY) / board.getScale() };
        // Example: posX 50, paddingX 16, translateX 10 and scale 2 store x = (50 + 16 - 10) / 2 = 28.
        element.setPositionX(dataCoords[0]);
        element.setPositionY(dataCoords[1]);
        invalidate();
    }

    public void updateCenter() {
        anchorX = board.background.getWidth() / 2f;
        // The anchor is where a bottom-parked piece centers; centerX and centerY come from posX
        // and posY rather than from the laid-out position.
        anchorY = board.background.getHeight() - getMaxScaledHeight() / 2f - (paddingY * 2);
        centerX = posX + getWidth() / 2f;
        centerY = posY + getHeight() / 2f;
    }

    public void startCompleteAnimation() {
        completeAnimator = ValueAnimator.ofFloat(0f, 1f);
        completeAnimator.addUpdateListener(animation -> {
            completeProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        completeAnimator.setDuration(getCompletedAnimationDuration());
        completeAnimator.start();
    }

    /**
     * highlightAlpha runs 0 to 1 to 0 every 600 ms until setTouched or hiding cancels the pulse.
     */
    public final void startPulseAnimation() {
        // A piece that already pulses keeps its pulse, so two never stack.
        if (AppUtils.isAnimatorActive(pulseAnimator)) return;
        pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        pulseAnimator.addUpdateListener(animation -> {
            highlightAlpha = (float) animation.getAnimatedValue();
            invalidate();
        });
        pulseAnimator.setDuration(600L);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(Interpolators.SMOOTH_INTERPOLATOR);
        pulseAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isCompleted()) {
            // Clip the completed piece to the part that lies inside the board's background
            float x = getX();
            float y = getY();
            // The board's shared clipRect is shifted into board space and intersected with the
            // background. It is then shifted back to view space, and a piece with no overlap draws
            // nothing, not even its bitmap.
            board.clipRect.set(0f, 0f, getWidth(), getHeight());
            board.clipRect.offset(x, y);
            RectF rectF;
            if (!board.clipRect.intersect(0f, 0f, board.background.getWidth(), board.background.getHeight())) {
                rectF = null;
            } else {
                board.clipRect.offset(-x, -y);
                rectF = board.clipRect;
            }
            if (rectF != null) canvas.clipRect(rectF);
            else return;
        }
        super.onDraw(canvas);
        // One uniform scale for both axes, matching the fit in getScaleFactor.
        float sx = getScaleFactor();
        float sy = sx;
        canvas.save();
        // Centers the scaled bitmap in the view, padding included.
        canvas.translate((getWidth() - element.getBitmap().getWidth() * sx) / 2f,
                (getHeight() - element.getBitmap().getHeight() * sy) / 2f);
        canvas.scale(sx, sy);
        if (AppUtils.isAnimatorActive(completeAnimator)) {
            strokePaint.setColor(Color.WHITE);
            // Alpha is 0.4p(1 - p) times 255, so it is 0 at both ends and peaks at p = 0.5 with
            // 0.1 times 255, which the cast makes 25.
            strokePaint.setAlpha((int) ((0.4f * completeProgress - Math.pow(completeProgress, 2) * 0.4f) * 255));
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, strokePaint);
        }
        // The outline fades as 1 - progress and is skipped once progress is within 0.01 of 1 or
        // the piece is fully completed.
        if (!fullyCompleted && MathUtils.compareWithTolerance(completeProgress, 1f, 0.01f) != 0) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(touched ? Color.WHITE : STROKE_COLOR);
            strokePaint.setStrokeWidth(touched ? TOUCHED_STROKE_WIDTH : STROKE_WIDTH);
            // Dividing by sx keeps the on-screen width after canvas.scale; a 2 dp stroke at sx 2
            // becomes 1 dp in bitmap units.
            if (sx > 0) strokePaint.setStrokeWidth(strokePaint.getStrokeWidth() / sx);
            strokePaint.setAlpha((int) ((float) (1f - completeProgress) * 255));
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Drawn after restore, so the marks use view pixels: a wide white shadow first, then the
        // narrower red line on top.
        if (highlightAlpha != -1f && !isCompleted()) {
            int alpha = (int) (highlightAlpha * 255);
            highlightPaint.setStrokeWidth(SHADOW_STROKE_WIDTH);
            highlightPaint.setColor(Color.WHITE);
            highlightPaint.setAlpha(alpha);
            canvas.drawPath(highlightPath, highlightPaint);
            highlightPaint.setStrokeWidth(HIGHLIGHT_STROKE_WIDTH);
            highlightPaint.setColor(HIGHLIGHT_COLOR);
            highlightPaint.setAlpha(alpha);
            canvas.drawPath(highlightPath, highlightPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // Rebuild the four corner marks drawn while the piece pulses
            float shadowEdgeSize = SHADOW_STROKE_WIDTH / 2f;
            highlightPath.reset();
            highlightPath.moveTo(shadowEdgeSize, CORNER_LENGTH);
            // Each corner is a curve that runs from CORNER_LENGTH along one edge to CORNER_LENGTH
            // along the other; its first control point equals the start and its second sits at the
            // view corner.
            highlightPath.cubicTo(shadowEdgeSize, CORNER_LENGTH, 0f, 0f, CORNER_LENGTH, shadowEdgeSize);
            highlightPath.moveTo(getWidth() - shadowEdgeSize, CORNER_LENGTH);
            highlightPath.cubicTo(getWidth() - shadowEdgeSize, CORNER_LENGTH, getWidth(), 0f, getWidth() -
                    CORNER_LENGTH, shadowEdgeSize);
            highlightPath.moveTo(shadowEdgeSize, getHeight() - CORNER_LENGTH);
            highlightPath.cubicTo(shadowEdgeSize, getHeight() - CORNER_LENGTH, 0f, getHeight() -
                    shadowEdgeSize, CORNER_LENGTH, getHeight() - shadowEdgeSize);
            highlightPath.moveTo(getWidth() - CORNER_LENGTH, getHeight() - shadowEdgeSize);
            highlightPath.cubicTo(getWidth() - CORNER_LENGTH, getHeight() -
                            shadowEdgeSize, getWidth() - shadowEdgeSize, getHeight() - shadowEdgeSize,
                    getWidth() - shadowEdgeSize, getHeight() - CORNER_LENGTH);
        }
    }

    public void setFullyCompleted(boolean fullyCompleted) {
        this.fullyCompleted = fullyCompleted;
    }

    public void setLockedPosition(boolean lockedPosition) {
        this.lockedPosition = lockedPosition;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
        // The pulse is cleared first, so a released piece starts a fresh one below. Resetting
        // alpha to -1 stops the corner marks.
        if (AppUtils.cancelAnimator(pulseAnimator)) {
            highlightAlpha = -1f;
            pulseAnimator = null;
        }
        if (isDraggable()) startPulseAnimation();
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // A piece that becomes visible while draggable starts pulsing; a hidden one stops.
        super.setVisibility(visibility);
        if (isDraggable()) startPulseAnimation();
        else if (AppUtils.cancelAnimator(pulseAnimator)) pulseAnimator = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a paused animator is resumed, so a pulse cancelled while detached does not come
        // back here.
        if (AppUtils.isAnimatorPaused(pulseAnimator)) pulseAnimator.resume();
    }

    /**
     * A piece taken off the board pauses its endless pulse until it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (AppUtils.isAnimatorActive(pulseAnimator)) pulseAnimator.pause();
        super.onDetachedFromWindow();
    }
}
