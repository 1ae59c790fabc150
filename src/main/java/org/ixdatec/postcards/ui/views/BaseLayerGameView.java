/*
 * Shows a puzzle picture that can be zoomed toward a tapped point and panned by drag or fling
 * while zoomed. A background bitmap is drawn behind the picture, and once the puzzle is completed
 * a tilted sticker is drawn over its bottom-right corner. Zoom and pan state lives in
 * currentMatrix, and each change to it is copied into the view's own translation and scale with
 * the pivot at 0,0, so the whole view moves rather than its drawable. onMeasure derives fitScale,
 * the fitted image size and the sticker bounds, so setPuzzle must run before the first measure
 * with a drawable. setPositionListener must run before any pan, fling or zoom, because the
 * listener is used without a null check.
 */
package org.ixdatec.postcards.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import javax.inject.Inject;

import org.ixdatec.postcards.models.PuzzleModel;
import org.ixdatec.postcards.models.PuzzleStickerModel;

import unnamed.AppUtils;
import unnamed.BackgroundBitmapFactory;
import unnamed.BaseImageView;
import unnamed.MatrixInterpolator;
import unnamed.PositionListener;
import unnamed.PuzzleGameFragment;
import unnamed.ZoomAnimationListener;

public class BaseLayerGameView extends BaseImageView {

    /**
     * Supplies the background bitmap and converts the fitted image size to whole pixels for it.
     */
    @Inject
    public BackgroundBitmapFactory bitmapFactory;
    @Inject
    public Paint stickerPaint;
    /**
     * End state of the zoom animation: identity when zooming out, or scale plus clamped
     * translation when zooming in.
     */
    private final Matrix targetMatrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    /**
     * Last down or tap point in view coordinates; it is the zoom focus and also the sticker hit
     * point on release.
     */
    private final PointF touchPoint = new PointF();
    /**
     * Current zoom and pan as scale plus translation; its values are mirrored into the view's
     * translation and scale, so both must change together.
     */
    private Matrix currentMatrix;
    /**
     * Multiplier on fitScale for the zoomed-in scale; at 1 or below, taps never zoom.
     */
    private float zoomFactor = 1;
    private boolean zoomed;
    private ValueAnimator zoomAnimator;
    private float stickerAppearProgress;
    private float stickerRotation, stickerAlpha;
    /**
     * imageWidth and imageHeight are the drawable's size after fitting, in unzoomed view pixels;
     * fitScale is the fitted width over the intrinsic width.
     */
    private float imageWidth, imageHeight, fitScale;
    private PuzzleModel puzzle;
    private OverScroller scroller;
    /**
     * Scroller position already applied by computeScroll, so each frame applies only the new
     * difference.
     */
    private int scrollOriginX, scrollOriginY;
    private final Matrix zoomMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final Rect drawableBoundsRect = new Rect();
    private final RectF imagePositionRect = new RectF();
    private final RectF stickerBounds = new RectF();
    private boolean stickerCanBeHidden, blurred;
    private PositionListener positionListener;
    private Bitmap backgroundBitmap;
    public ValueAnimator stickerAnimator;

    public BaseLayerGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The injected Paint is shared with the picture saver: the sticker fade sets alpha on an
        // own copy, so saved pictures do not come out faded.
        if (stickerPaint != null) {
            stickerPaint = new Paint(stickerPaint);
        }

        currentMatrix = new Matrix();

        GestureDetector gestureDetector = getGestureDetector();
        // The gesture detector sees every event first and consumes only taps and flings, so down,
        // move, up and cancel fall through to the switch below.
        setOnTouchListener((v, event) -> {
            boolean handled = gestureDetector.onTouchEvent(event);

            if (!handled) {
                PointF currentPoint = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (isZoomed()) {
                            // touchPoint is only set on ACTION_DOWN; events arrive in this view's
                            // own coordinates, which shift as the view is translated, so the
                            // offset is measured against the down point.
                            float deltaX = currentPoint.x - touchPoint.x;
                            float deltaY = currentPoint.y - touchPoint.y;

                            float appliedScaleFactor = getMaxScaleFactor();

                            // The deltas are cut down so the panned image stays inside the limits
                            // that clampTranslationX and clampTranslationY allow.
                            deltaX = horizontalDelta(deltaX, appliedScaleFactor);
                            deltaY = verticalDelta(deltaY, appliedScaleFactor);

                            // The matrix and the view translation move by the same amount so
                            // currentMatrix keeps matching what is on screen.
                            currentMatrix.postTranslate(deltaX, deltaY);

                            setTranslationX(getTranslationX() + deltaX);
                            setTranslationY(getTranslationY() + deltaY);

                            positionListener.onZoomChanged();

                            handled = true;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // A new touch stops a running fling, so the finger takes over the position
                        // at once.
                        if (scroller.computeScrollOffset()) {
                            scroller.forceFinished(true);
                        }

                        touchPoint.set(currentPoint);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release, a touch whose down point hit the sticker may toggle it;
                        // touchPoint still holds that down point.
                        handled = handleStickerTap();
                        break;
                }
            }

            return handled;
        });

        scroller = new OverScroller(getContext());
    }

    /**
     * Starts the zoom animation for a tap on the image, if zooming is possible
     *
     * @return whether the tap was handled
     */
    public static boolean startZoomAt(BaseLayerGameView view, MotionEvent event) {
        Drawable drawable = view.getDrawable();
        boolean handled = false;

        // Zooming needs a drawable, a zoomFactor above 1 and an unfinished puzzle; once zoomed, a
        // tap anywhere zooms back out, while zooming in needs the tap inside the fitted image
        // rectangle.
        if (drawable != null && !(view.zoomFactor <= 1f) && !view.puzzle.isCompleted()
                && (view.zoomed || view.getImagePosition().contains(event.getX(), event.getY()))) {
            view.touchPoint.set(event.getX(), event.getY());
            view.startZoomAnimation();
            handled = true;
        }

        return handled;
    }

    /**
     * Rectangle of the fitted image centred in the view, in unzoomed view coordinates; it returns
     * the shared imagePositionRect, so callers must not keep it across calls.
     */
    private RectF getImagePosition() {
        float left = (getWidth() - imageWidth) / 2f;
        float top = (getHeight() - imageHeight) / 2f;

        imagePositionRect.set(left, top, left + imageWidth, top + imageHeight);

        return imagePositionRect;
    }

    /**
     * Scale given to the view when zoomed in, e.g. fitScale 0.5 and zoomFactor 3 give 1.5.
     */
    private float getMaxScaleFactor() {
        return fitScale * zoomFactor;
    }

    /**
     * Advances a fling started in onFling: each frame applies only the scroller's movement since
     * the last frame, clamped like a drag, and invalidate keeps frames coming until the scroller
     * finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            float deltaX = scroller.getCurrX() - scrollOriginX;
            float deltaY = scroller.getCurrY() - scrollOriginY;

            float appliedScaleFactor = getMaxScaleFactor();

            deltaX = horizontalDelta(deltaX, appliedScaleFactor);
            deltaY = verticalDelta(deltaY, appliedScaleFactor);

            currentMatrix.postTranslate(deltaX, deltaY);
            setTranslationX(getTranslationX() + deltaX);
            setTranslationY(getTranslationY() + deltaY);

            positionListener.onZoomChanged();

            scrollOriginX = scroller.getCurrX();
            scrollOriginY = scroller.getCurrY();
            invalidate();
        }
    }

    /**
     * onDown and onScroll return false so drags reach the touch listener's own move handling; only
     * single taps, which zoom, and flings while zoomed are consumed here.
     */
    private GestureDetector getGestureDetector() {
        return new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                //Nothing to do here
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return startZoomAt(BaseLayerGameView.this, e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                //Nothing to do here
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!zoomed) {
                    return false;
                }

                // Maps the view's rectangle through the zoom matrix to find where the zoomed
                // content sits, which becomes the scroller's start.
                Matrix m = currentMatrix;
                RectF rawBounds = new RectF(0, 0, getWidth(), getHeight());
                m.mapRect(rawBounds);

                scrollOriginX = (int) rawBounds.left;
                scrollOriginY = (int) rawBounds.top;

                // Velocity is multiplied by the zoom scale; the minimum positions are unbounded,
                // and horizontalDelta and verticalDelta in computeScroll clamp the real movement.
                float appliedFactor = getMaxScaleFactor();

                scroller.fling(
                        scrollOriginX, scrollOriginY,
                        (int) (velocityX * appliedFactor), (int) (velocityY * appliedFactor),
                        Integer.MIN_VALUE, (int) rawBounds.width() - getWidth(),
                        Integer.MIN_VALUE, (int) rawBounds.height() - getHeight());

                invalidate();

                return true;
            }
        });
    }

    /**
     * Returns the part of deltaX that can be applied: the current translation plus deltaX is
     * clamped and the current translation is subtracted, e.g. translation -300, delta +200 and
     * upper limit -200 give +100.
     */
    private float horizontalDelta(float deltaX, float scaleFactor) {
        currentMatrix.getValues(matrixValues);

        return clampTranslationX(matrixValues[Matrix.MTRANS_X] + deltaX, scaleFactor) - matrixValues[Matrix.MTRANS_X];
    }

    /**
     * Vertical counterpart of horizontalDelta, using the translation Y value and
     * clampTranslationY.
     */
    private float verticalDelta(float deltaY, float scaleFactor) {
        currentMatrix.getValues(matrixValues);

        return clampTranslationY(matrixValues[Matrix.MTRANS_Y] + deltaY, scaleFactor) - matrixValues[Matrix.MTRANS_Y];
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable d = getDrawable();
        // Guards the division below; fitScale is the fitted on-screen width over the intrinsic
        // width, e.g. 1000 over 2000 gives 0.5.
        if (d != null && d.getIntrinsicWidth() > 0) {
            fitScale = getImageBounds().width() / d.getIntrinsicWidth();

            int imgWidth = 0, imgHeight = 0;
            Drawable imgDrawable = getDrawable();

            if (imgDrawable != null) {
                imgWidth = imgDrawable.getIntrinsicWidth();
                imgHeight = imgDrawable.getIntrinsicHeight();
            }

            imageWidth = imgWidth * fitScale;
            imageHeight = imgHeight * fitScale;

            // Requires setPuzzle first; the sticker is centred on the fitted image's bottom-right
            // corner, so half of it overhangs each of those edges.
            PuzzleStickerModel sticker = puzzle.getSticker();
            if (sticker != null) {
                RectF pos = getImagePosition();

                Bitmap stickerBitmap = sticker.getCompositeBitmap();

                float stickerPosX = pos.right - stickerBitmap.getWidth() / 2f;
                float stickerPosY = pos.bottom - stickerBitmap.getHeight() / 2f;

                stickerBounds.set(
                        stickerPosX,
                        stickerPosY,
                        stickerPosX + stickerBitmap.getWidth(),
                        stickerPosY + stickerBitmap.getHeight());
            } else {
                stickerBounds.setEmpty();
            }

            // Refreshed here because imageWidth and imageHeight may have just changed.
            updateBackgroundBitmap();
        }
    }

    /**
     * Returns the drawable's bounds mapped by the image matrix
     * @return target image bounds
     */
    public RectF getImageBounds() {
        RectF bounds = new RectF();
        Drawable drawable = getDrawable();

        if (drawable != null) {
            Matrix m = getImageMatrix();

            RectF realBounds = new RectF(drawable.getBounds());
            m.mapRect(bounds, realBounds);
        }

        return bounds;
    }

    /**
     * Clamps the horizontal translation to the allowed range
     *
     * @return clamped horizontal translation
     */
    private float clampTranslationX(float translation, float scaleFactor) {
        float scaledWidth = imageWidth * scaleFactor;

        // We determine which half of the image is currently visible
        // and determine the maximum/minimum allowed position of the half that is never visible

        // We don't have enough room to move the image horizontally, center it
        if (scaledWidth < getWidth()) {
            // With the pivot at 0,0 this keeps the view's centre fixed, e.g. width 1000 and scale
            // 2 give 500 - 1000 = -500.
            translation = getWidth() / 2f - (getWidth() * scaleFactor) / 2f;
        } else {
            // The upper limit keeps the image's left edge at or left of the scaled left padding on
            // screen.
            boolean isLeftHalfVisible = translation > -((getWidth() - imageWidth) / 2f
                    - getPaddingLeft()) * scaleFactor;

            if (isLeftHalfVisible) {
                translation = -((getWidth() - imageWidth) / 2f
                        - getPaddingLeft()) * scaleFactor;
            }

            // Right edge of the image in scaled view coordinates plus left padding; e.g. width
            // 1000, image 800, scale 2 and no padding give an upper limit of -200 and, from 1800
            // here, a lower limit of 1000 - 1800 = -800.
            float rightHalfStartPos = (scaledWidth + getPaddingLeft() + (getWidth() * scaleFactor - scaledWidth) / 2f);

            boolean isRightHalfVisible = translation < getWidth() - (rightHalfStartPos + getPaddingRight());

            // This is checked after the upper limit, so when both limits are crossed the lower one
            // wins.
            if (isRightHalfVisible) {
                translation = getWidth() - (rightHalfStartPos + getPaddingRight());
            }
        }

        return translation;
    }

    /**
     * Clamps the vertical translation to the allowed range
     *
     * @return clamped vertical translation
     */
    private float clampTranslationY(float translation, float scaleFactor) {
        float scaledHeight = imageHeight * scaleFactor;

        // We determine which half of the image is currently visible
        // and determine the maximum/minimum allowed position of the half that is never visible

        // We don't have enough room to move the image vertically, center it
        if (scaledHeight < getHeight()) {
            // Same rule as the horizontal case, applied to the height and the top and bottom
            // padding.
            translation = getHeight() / 2f - (getHeight() * scaleFactor) / 2f;
        } else {
            boolean isTopHalfVisible = translation > -((getHeight() - imageHeight) / 2f
                    - getPaddingTop()) * scaleFactor;

            if (isTopHalfVisible) {
                translation = -((getHeight() - imageHeight) / 2f
                        - getPaddingTop()) * scaleFactor;
            }

            float bottomHalfStartPos = (scaledHeight + getPaddingTop() + (getHeight() * scaleFactor - scaledHeight) / 2f);

            boolean isBottomHalfVisible = translation < getHeight() - (bottomHalfStartPos + getPaddingBottom());

            if (isBottomHalfVisible) {
                translation = getHeight() - (bottomHalfStartPos + getPaddingBottom());
            }
        }

        return translation;
    }

    private boolean handleStickerTap() {
        // Only a completed puzzle whose sticker may be hidden reacts, and the down point must lie
        // in stickerBounds, which are in unzoomed view coordinates; the sticker's enabled flag
        // flips and alpha fades to 0 or 1 over 200 ms.
        if (stickerCanBeHidden && puzzle.isCompleted() && stickerBounds.contains(touchPoint.x, touchPoint.y)) {
            puzzle.getSticker().setEnabled(!puzzle.getSticker().getEnabled());

            AppUtils.cancelAnimator(stickerAnimator);

            // Starts from the current alpha, so a second tap during a fade reverses it smoothly
            // instead of jumping.
            float start = stickerAlpha;
            float finish = !puzzle.getSticker().getEnabled() ? 0 : 1;

            stickerAnimator = ValueAnimator.ofFloat(start, finish);
            stickerAnimator.addUpdateListener(a -> {
                stickerAlpha = (float) a.getAnimatedValue();
                invalidate();
            });
            stickerAnimator.setDuration(200);
            stickerAnimator.start();

            return true;
        }

        return false;
    }

    private void updateBackgroundBitmap() {
        // Sizes that round to zero, as before the first measure, are skipped, and a new bitmap is
        // only allocated when the pixel size has changed.
        int integerWidth = bitmapFactory.toPixels(imageWidth);
        int integerHeight = bitmapFactory.toPixels(imageHeight);

        if (integerWidth == 0 || integerHeight == 0) {
            return;
        }

        if (backgroundBitmap == null || backgroundBitmap.getWidth() != integerWidth
                || backgroundBitmap.getHeight() != integerHeight) {
            backgroundBitmap = bitmapFactory.createBitmap(integerWidth, integerHeight);
            invalidate();
        }
    }

    /**
     * Returns the bounds of the source image
     *
     * @return drawable's bounds
     */
    public Rect getDrawableBounds() {
        Drawable drawable = getDrawable();

        // One Rect is reused and emptied first, so a missing drawable gives an empty rect rather
        // than old bounds.
        drawableBoundsRect.setEmpty();

        if (drawable != null) {
            drawableBoundsRect.set(drawable.getBounds());
        }

        return drawableBoundsRect;
    }

    public float getImageScaleFactor() {
        return fitScale;
    }

    public Matrix getImageZoomMatrix() {
        // Maps a source drawable point p to s*(fitScale*p + offset) + t, where s and t are the
        // current zoom scale and translation and offset is the fitted image's gap from the view's
        // top-left; the scale values are read before preScale changes them.
        zoomMatrix.set(currentMatrix);
        zoomMatrix.getValues(matrixValues);
        zoomMatrix.preScale(fitScale, fitScale);
        zoomMatrix.postTranslate((getWidth() - imageWidth) / 2f * matrixValues[0],
                (getHeight() - imageHeight) / 2f * matrixValues[4]);

        return zoomMatrix;
    }

    public float getStickerRotationDegrees() {
        return stickerRotation;
    }

    public int getZoomAnimationDuration() {
        // Larger zoom factors zoom for longer, e.g. zoomFactor 2 gives 300 ms.
        return (int) (zoomFactor * 150);
    }

    public final void cancelZoomAnimation() {
        if (AppUtils.isAnimatorActive(zoomAnimator)) {
            // Listeners are removed after cancel, so the dropped animator no longer calls back
            // into this view.
            zoomAnimator.cancel();
            zoomAnimator.removeAllUpdateListeners();
            zoomAnimator.removeAllListeners();
        }
    }

    public void onStickerAnimationUpdate(ValueAnimator animation) {
        // Expects an animator that produces Float values; the same value drives appear progress
        // and alpha, so the sticker fades in as it shrinks to its final size.
        stickerAppearProgress = (float) animation.getAnimatedValue();
        stickerAlpha = (float) animation.getAnimatedValue();

        invalidate();
    }

    public boolean isZoomed() {
        return zoomed;
    }

    /**
     * Starts/ends the zoom/move animation
     */
    public void startZoomAnimation() {
        targetMatrix.reset();

        if (!zoomed) {
            float appliedScaleFactor = getMaxScaleFactor();

            // Estimate target translation
            float translateX = -touchPoint.x * appliedScaleFactor;
            // The tapped point is placed at the view centre at zoomed scale, e.g. width 1000, tap
            // x 300 and scale 2 give 500 - 600 = -100, which is then clamped.
            float centerTranslateX = getWidth() / 2f + translateX;

            float translateY = -touchPoint.y * appliedScaleFactor;
            float centerTranslateY = getHeight() / 2f + translateY;

            float deltaX = clampTranslationX(centerTranslateX, appliedScaleFactor);
            float deltaY = clampTranslationY(centerTranslateY, appliedScaleFactor);

            targetMatrix.postScale(appliedScaleFactor, appliedScaleFactor);
            targetMatrix.postTranslate(deltaX, deltaY);
        } else {
            targetMatrix.reset();
        }

        // Starts from wherever the matrix is now, so a reversal during an animation continues from
        // the partly zoomed state.
        startMatrix.set(currentMatrix);

        cancelZoomAnimation();

        MatrixInterpolator interpolator = new MatrixInterpolator(startMatrix, targetMatrix);

        zoomAnimator = ValueAnimator.ofFloat(0, 1);

        // A pivot at 0,0 makes the view's scale and translation equal the matrix's own values,
        // which the update listener copies in.
        setPivotX(0);
        setPivotY(0);

        zoomAnimator.addUpdateListener(a -> {
            currentMatrix = interpolator.interpolate(a.getAnimatedFraction());

            currentMatrix.getValues(matrixValues);
            setTranslationX(matrixValues[Matrix.MTRANS_X]);
            setTranslationY(matrixValues[Matrix.MTRANS_Y]);
            setScaleX(matrixValues[Matrix.MSCALE_X]);
            setScaleY(matrixValues[Matrix.MSCALE_Y]);

            positionListener.onProgress(a.getAnimatedFraction());
        });

        zoomAnimator.addListener(new ZoomAnimationListener(this));
        zoomAnimator.setDuration(getZoomAnimationDuration());
        zoomAnimator.start();

        startMatrix.set(targetMatrix);
        // The flag flips as soon as the animation starts, so a second tap during it targets the
        // opposite state.
        zoomed = !zoomed;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;

        updateBackgroundBitmap();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Resumes a sticker fade that onDetachedFromWindow paused.
        if (AppUtils.isAnimatorPaused(stickerAnimator)) {
            stickerAnimator.resume();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The sticker animator is paused so it can resume on reattach, while a zoom animation is
        // cancelled outright.
        if (AppUtils.isAnimatorActive(stickerAnimator)) {
            stickerAnimator.pause();
        }

        cancelZoomAnimation();

        super.onDetachedFromWindow();
    }

    public void setStickerCanBeHidden(boolean stickerCanBeHidden) {
        this.stickerCanBeHidden = stickerCanBeHidden;
    }

    public void setPuzzle(PuzzleModel puzzle) {
        this.puzzle = puzzle;

        long puzzleId = puzzle.getId();

        // Fixed tilt per puzzle; for non-negative ids it lies between -12 and -1 degrees, e.g. id
        // 29 gives 5 - 12 = -7.
        stickerRotation = puzzleId % 12 + -12;
        // The sticker is hidden by default; a completed puzzle with a sticker shows it at full
        // size at once, and fully opaque only when the sticker is enabled.
        stickerAppearProgress = 0;
        stickerAlpha = 0;

        if (puzzle.getSticker() != null && puzzle.isCompleted()) {
            stickerAppearProgress = 1;

            if (puzzle.getSticker().isEnabled()) {
                stickerAlpha = 1;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (puzzle == null) {
            return;
        }

        // Draw order is the background centred at its own pixel size, then the image, then the
        // sticker on top.
        if (backgroundBitmap != null) {
            canvas.save();
            canvas.translate((getWidth() - backgroundBitmap.getWidth()) / 2f,
                    (getHeight() - backgroundBitmap.getHeight()) / 2f);
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.restore();
        }

        super.onDraw(canvas);

        // The sticker is skipped until its appear progress leaves 0.
        if (puzzle.isCompleted() && stickerAppearProgress != 0f && puzzle.getSticker() != null) {
            canvas.save();
            stickerPaint.setAlpha((int) (stickerAlpha * 255f));

            canvas.translate(stickerBounds.left, stickerBounds.top);

            Bitmap stickerBitmap = puzzle.getSticker().getCompositeBitmap();

            canvas.rotate(stickerRotation, stickerBitmap.getWidth() / 2f, stickerBitmap.getHeight() / 2f);
            // Shrinks around the bitmap centre from 2.5x at progress 0 to 1x at progress 1, e.g.
            // 1.75x at 0.5.
            float scale = 2.5f - stickerAppearProgress * 1.5f;
            canvas.scale(scale, scale, stickerBitmap.getWidth() / 2f, stickerBitmap.getHeight() / 2f);
            canvas.drawBitmap(stickerBitmap, 0, 0, stickerPaint);
            canvas.restore();
        }
    }

    public void updateImage() {
        if (puzzle == null) {
            return;
        }

        // Completed puzzles show the full picture; otherwise the blurred segmented picture is used
        // when blur is on and one exists, else the segmented one.
        if (puzzle.isCompleted()) {
            setImageBitmap(puzzle.getImage());
        } else if (blurred && puzzle.getBlurredSegmentedImage() != null) {
            setImageBitmap(puzzle.getBlurredSegmentedImage());
        } else {
            setImageBitmap(puzzle.getSegmentedImage());
        }
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setBlurred(boolean blurred) {
        this.blurred = blurred;
        updateImage();
    }
}
