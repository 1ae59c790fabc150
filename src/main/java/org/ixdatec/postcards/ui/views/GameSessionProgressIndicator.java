/*
 * Draws a row of equal rounded segments: filled ones are solid white, the rest half-transparent,
 * and the first unfilled one gets a white bar covering its progress from 0 to 100. Each
 * animateToProgress request is queued as a step, and only the head step's animator runs. When it
 * ends it commits its progress and filled count, drops itself and starts the next, so each step
 * begins where the previous queued step ends. The setters change state directly and throw when the
 * filled count would exceed the segment count, so the segment count has to be raised first.
 */
package org.ixdatec.postcards.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AppUtils;
import unnamed.Interpolators;

public class GameSessionProgressIndicator extends View {

    private static final float segmentSpacing = AppUtils.dpToPx(10);
    private static final float cornerRadius = AppUtils.dpToPx(2);
    private static final float minSegmentWidth = AppUtils.dpToPx(20);

    private static final int unfilledColor = Color.parseColor("#80FFFFFF");
    private static final int filledColor = Color.parseColor("#FFFFFF");

    /**
     * Queue of pending animations; the head is the one running.
     */
    private final List<ProgressStep> progressSteps = new ArrayList<>();
    private Paint paint;
    /**
     * nextUnfilledSegmentProgress is the committed fill of the first unfilled segment;
     * animatedProgress overrides it while a step runs and is reset to 0 when the step ends.
     */
    private int numberSegments, numberFilledSegments, nextUnfilledSegmentProgress, animatedProgress;
    /**
     * Hash of the last (progress, filled count) request, used to drop a repeat of that same
     * request.
     */
    private int lastRequestHash;

    public GameSessionProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setNextUnfilledSegmentProgress(int nextUnfilledSegmentProgress) {
        this.nextUnfilledSegmentProgress = nextUnfilledSegmentProgress;
        invalidate();
    }

    public void setNumberFilledSegments(int numberFilledSegments) {
        // Throws rather than clamps when the count exceeds numberSegments; an unchanged value
        // skips the redraw.
        if (numberFilledSegments > numberSegments) {
            throw new IllegalArgumentException("'numberFilledSegments' must not be greater than 'numberSegments'");
        }

        if (this.numberFilledSegments == numberFilledSegments) {
            return;
        }

        this.numberFilledSegments = numberFilledSegments;
        invalidate();
    }

    public void setNumberSegments(int numberSegments) {
        if (numberSegments < numberFilledSegments) {
            throw new IllegalArgumentException("'numberSegments' must be greater than 'numberFilledSegments'");
        }

        if (this.numberSegments == numberSegments) {
            return;
        }

        this.numberSegments = numberSegments;
        invalidate();
    }

    public void animateToProgress(int targetProgress, int numberFilledSegments) {
        int hashCode = Objects.hash(targetProgress, numberFilledSegments);

        // A request equal to the previous one is ignored, even if that one has already finished.
        if (hashCode == lastRequestHash) {
            return;
        }

        lastRequestHash = hashCode;

        int currentProgress = getLastProgress();

        // Dropping the filled count from the start of a segment lowers it at once and runs the bar
        // back from 100, e.g. 3 filled and a request of (60, 2) drains segment 3 from 100 to 60.
        if (currentProgress == 0 && this.numberFilledSegments > numberFilledSegments) {
            this.numberFilledSegments = numberFilledSegments;
            currentProgress = 100;
        }

        ValueAnimator progressAnimator = ValueAnimator.ofInt(currentProgress, targetProgress);
        progressAnimator.setInterpolator(Interpolators.PROGRESS_INTERPOLATOR);
        // 700 ms per full segment, e.g. going from 0 to 50 takes 350 ms.
        progressAnimator.setDuration((int) (Math.abs(targetProgress - currentProgress) / 100f * 700));
        progressAnimator.addUpdateListener(a -> {
            animatedProgress = (int) a.getAnimatedValue();
            invalidate();
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatedProgress = 0;

                // Reaching 100 means the segment is full, so the next unfilled segment starts
                // empty.
                if (targetProgress != 100) {
                    nextUnfilledSegmentProgress = targetProgress;
                } else {
                    nextUnfilledSegmentProgress = 0;
                }

                // Checked against numberSegments as it stands when the step ends, like the public
                // setter.
                setNumberFilledSegments(numberFilledSegments);

                progressSteps.remove(0);

                if (!progressSteps.isEmpty()) {
                    progressSteps.get(0).animator.start();
                }
            }
        });

        progressSteps.add(new ProgressStep(targetProgress, progressAnimator));

        // Only a step added to an empty queue is started here; later steps wait for
        // onAnimationEnd.
        if (progressSteps.size() == 1) {
            progressSteps.get(0).animator.start();
        }
    }

    private int getLastProgress() {
        // Start value for a new step: the end of the last queued step, or the committed fill when
        // nothing is queued.
        int currentProgress = nextUnfilledSegmentProgress;

        if (!progressSteps.isEmpty()) {
            currentProgress = progressSteps.get(progressSteps.size() - 1).progress;
            // A step to 100 ends at 0 of the next segment, as its onAnimationEnd sets.
            if (currentProgress == 100) currentProgress = 0;
        }

        return currentProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (numberSegments <= 0) {
            return;
        }

        float totalSegmentSpacing = (numberSegments - 1) * segmentSpacing;

        // Segments share the padded width equally after the gaps, e.g. 400 px wide, 4 segments, 30
        // px gaps and no padding give (400 - 90) / 4 = 77.5 px each.
        float segmentWidth = (getWidth() - totalSegmentSpacing
                - getPaddingLeft() - getPaddingRight()) / numberSegments;

        // When segments would be narrower than minSegmentWidth, nothing is drawn at all.
        if (segmentWidth < minSegmentWidth) {
            return;
        }

        float left = getPaddingLeft(), right = left + segmentWidth;

        for (int i = 1; i <= numberSegments; i++) {
            paint.setColor(i > numberFilledSegments ? unfilledColor : filledColor);
            canvas.drawRoundRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom(), cornerRadius, cornerRadius, paint);

            // The partial bar goes only on the first unfilled segment, so none is drawn when all
            // segments are filled.
            if (i == numberFilledSegments + 1) {
                int realProgress = nextUnfilledSegmentProgress;

                // An animated value of exactly 0 falls back to the committed progress.
                if (animatedProgress != 0) {
                    realProgress = animatedProgress;
                }

                paint.setColor(filledColor);
                canvas.drawRoundRect(left, getPaddingTop(), realProgress / 100f * (right - left) + left, getHeight() - getPaddingBottom(), cornerRadius, cornerRadius, paint);
            }

            left += segmentWidth + segmentSpacing;
            right += segmentSpacing + segmentWidth;
        }
    }

    /**
     * Pairs a queued target with its animator so getLastProgress can read the target without
     * running the animator.
     */
    private static class ProgressStep {

        private final Integer progress;
        private final Animator animator;

        private ProgressStep(Integer progress, Animator animator) {
            this.progress = progress;
            this.animator = animator;
        }

    }

}
