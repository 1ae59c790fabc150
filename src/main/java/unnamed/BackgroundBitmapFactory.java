package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Makes the bitmap drawn behind the puzzle image: the picture's frame, outlined with the stroke
 * Paint in the outline colour and width of the segmented image. The Paint is shared, so its colour
 * and width are set on every bitmap made.
 */
public class BackgroundBitmapFactory {
    public final Paint paint;

    public BackgroundBitmapFactory(Paint paint) {
        this.paint = paint;
    }

    /** A size in fractional pixels as whole pixels: 899.6 gives 900. */
    public int toPixels(float size) {
        return Math.round(size);
    }

    /**
     * A transparent width x height bitmap with its frame; the stroke lies inside the edges.
     */
    public Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(PuzzleRenderer.OUTLINE_COLOR);
        paint.setStrokeWidth(PuzzleRenderer.OUTLINE_WIDTH);
        float inset = paint.getStrokeWidth() / 2f;
        canvas.drawRect(inset, inset, width - inset, height - inset, paint);
        return bitmap;
    }
}
