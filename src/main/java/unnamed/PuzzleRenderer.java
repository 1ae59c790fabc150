package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.ixdatec.postcards.models.PuzzleModel;

/**
 * What rendering one puzzle's pieces needs: the pen, the palette of piece colours and the matrix
 * from the puzzle's original image coordinates to its loaded image.
 */
public final class PuzzleRenderer {
    public static final int OUTLINE_COLOR = Color.WHITE;
    public static final float OUTLINE_WIDTH = AppUtils.dpToPx(1.5f);

    public final Context context;
    public final PuzzleModel puzzle;
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint();
    public final ColorPalette colorPalette = new ColorPalette();

    public PuzzleRenderer(Context context, PuzzleModel puzzle) {
        this.context = context;
        this.puzzle = puzzle;
        float scale = puzzle.getImageScaleFactor();
        matrix.setScale(scale, scale);
    }

    /** A filled, smoothed pen with no shader. */
    public void preparePaint() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }
}
