package unnamed;

import android.view.MotionEvent;

/**
 * Drags a game page's pieces: a piece that can be picked up follows the finger; let go near
 * enough to its place, it snaps there and counts, otherwise it stays where it was dropped.
 */
public class PuzzleTouchListener implements ElementTouchListener {
    /** How far, on each axis, a dropped piece may lie from its place and still snap. */
    public static final float SNAP_DISTANCE = AppUtils.dpToPx(24);

    private final PuzzleGameFragment fragment;
    private float lastX;
    private float lastY;

    public PuzzleTouchListener(PuzzleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onElementTouch(PuzzleElementView view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!view.isDraggable()) {
                    return false;
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                view.setTouched(true);
                view.bringToFront();
                fragment.binding.segmentPathView.setActiveElement(view.element);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!view.touched) {
                    return false;
                }
                view.setPosition(view.posX + event.getRawX() - lastX, view.posY + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!view.touched) {
                    return false;
                }
                fragment.binding.segmentPathView.setActiveElement(null);
                float[] distance = view.getScaledCompletedPositionDiff();
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && distance[0] <= SNAP_DISTANCE && distance[1] <= SNAP_DISTANCE) {
                    fragment.onElementPlaced(view);
                } else {
                    view.setTouched(false);
                }
                return true;
            default:
                return false;
        }
    }
}
