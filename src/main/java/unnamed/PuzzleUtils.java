/*
 * Turns an API puzzle into the app's model, segment by segment and piece by piece, converting each
 * point list and stroke colour on the way. It also decodes a stored image in two steps.
 * decodeBounds reads only the image's size, and decodeBitmap then decodes the pixels with those
 * same options, after the caller has had a chance to adjust them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ixdatec.postcards.data.api.dto.ElementDto;
import org.ixdatec.postcards.data.api.dto.PointDto;
import org.ixdatec.postcards.data.api.dto.PuzzleDto;
import org.ixdatec.postcards.data.api.dto.PuzzleSegmentDto;
import org.ixdatec.postcards.models.PointModel;
import org.ixdatec.postcards.models.PuzzleElementModel;
import org.ixdatec.postcards.models.PuzzleModel;
import org.ixdatec.postcards.models.PuzzleSegmentModel;
import org.ixdatec.postcards.models.PuzzleStickerModel;

/**
 * Puzzle conversions and image decoding for PuzzleRepository.
 */
public final class PuzzleUtils {
    /**
     * Only static methods, so no instances.
     */
    private PuzzleUtils() {
    }

    /**
     * The model of an API puzzle. The label sticker gives the sticker's text image, the stamp
     * sticker its picture; without either there is no sticker.
     */
    public static PuzzleModel toPuzzleModel(PuzzleDto dto) {
        List<PuzzleSegmentModel> segments = new ArrayList<>();
        for (PuzzleSegmentDto segment : dto.getSegments()) {
            List<PuzzleElementModel> elements = new ArrayList<>();
            for (ElementDto element : segment.getElements()) {
                elements.add(new PuzzleElementModel(toPoints(element.getPoints())));
            }
            // parseColor throws IllegalArgumentException on a malformed string; "#FF0000" gives
            // 0xFFFF0000.
            segments.add(new PuzzleSegmentModel(toPoints(segment.getPoints()), elements,
                    Color.parseColor(segment.getHex_color_stroke())));
        }
        PuzzleModel puzzle = new PuzzleModel(dto.getId(), dto.getImage_url(), dto.getImage_version(),
                dto.getBack_url(), dto.getBack_version(), segments, dto.getSegments_version());
        // Each sticker half is optional. A puzzle with only a label gets a sticker whose image URL
        // is null, and one with neither gets no sticker at all.
        String textUrl = dto.getLabel_sticker() == null ? null : dto.getLabel_sticker().getWebp_url();
        String imageUrl = dto.getStamp_sticker() == null ? null : dto.getStamp_sticker().getWebp_url();
        if (textUrl != null || imageUrl != null) {
            puzzle.setSticker(new PuzzleStickerModel(textUrl, imageUrl));
        }
        return puzzle;
    }

    private static List<PointModel> toPoints(List<PointDto> points) {
        // Presized to the input, so the list never grows while it is filled.
        List<PointModel> result = new ArrayList<>(points.size());
        for (PointDto point : points) {
            // The cast drops any fraction toward zero: 12.7 becomes 12 and -3.9 becomes -3.
            result.add(new PointModel((int) point.getX(), (int) point.getY()));
        }
        return result;
    }

    /** The image's size in outWidth/outHeight, or null when the file is no image. */
    public static BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, decodeFile allocates no pixels and returns null; it only fills
        // outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // A file that cannot be decoded leaves the size at -1, so non-positive values mean it is
        // not an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return options;
    }

    /** The image, decoded with the options decodeBounds gave; null when unreadable. */
    public static Bitmap decodeBitmap(File file, BitmapFactory.Options options) {
        // Clearing the flag reuses the caller's options, keeping settings such as inSampleSize, so
        // this time the pixels are decoded.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
