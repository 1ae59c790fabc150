package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import org.ixdatec.postcards.ui.views.BaseLayerGameView;
import org.ixdatec.postcards.ui.views.GameLayout;

/**
 * Maps puzzle image coordinates to the game layout the pieces lie on, following the image's zoom:
 * a point x is shown at x * getScale() + translateX. The fragment copies the image's zoom matrix
 * into matrix, scaleOffset and translateX/Y; the board size follows the layout's size.
 */
public class PuzzleBoardView {
    public BaseLayerGameView imageView;
    public GameLayout layoutView;
    /** The view whose bounds are the board; completed pieces are clipped to it. */
    public final View background;
    public final View.OnLayoutChangeListener layoutChangeListener;
    public final Matrix matrix = new Matrix();
    public final float[] matrixValues = new float[9];
    /** Scratch rect for a piece's clip. */
    public final RectF clipRect = new RectF();
    public float initialScaleX;
    public float scaleOffset;
    public float translateX;
    public float translateY;
    /** The image scale when fully zoomed in. */
    public float maxScale;
    private int boardWidth;
    private int boardHeight;

    public PuzzleBoardView(BaseLayerGameView imageView, GameLayout layoutView) {
        this.imageView = imageView;
        this.layoutView = layoutView;
        background = layoutView;
        // Starts from the image's current zoom, so pieces made before the first update are sized
        // and placed right.
        matrix.set(imageView.getImageZoomMatrix());
        matrix.getValues(matrixValues);
        initialScaleX = matrixValues[Matrix.MSCALE_X];
        translateX = matrixValues[Matrix.MTRANS_X];
        translateY = matrixValues[Matrix.MTRANS_Y];
        maxScale = initialScaleX;
        boardWidth = layoutView.getWidth();
        boardHeight = layoutView.getHeight();
        layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            boardWidth = right - left;
            boardHeight = bottom - top;
        };
        layoutView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /** Image pixels to layout pixels. */
    public float getScale() {
        return initialScaleX + scaleOffset;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    /** An image point in layout coordinates: (10, 20) at scale 2 and translation (5, 0) is (25, 40). */
    public float[] toDisplayCoords(float x, float y) {
        float scale = getScale();
        return new float[] { x * scale + translateX, y * scale + translateY };
    }
}
