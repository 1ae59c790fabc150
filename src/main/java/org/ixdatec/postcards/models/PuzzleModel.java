/*
 * Holds one puzzle: the remote image and back URLs with their version numbers, the list of
 * segments, an optional sticker, and decoded bitmaps marked transient so they are left out of
 * serialization. Game progress is not stored here but derived by walking each segment's elements.
 * recycleBitmaps frees this model's bitmaps and then asks segments and sticker to free theirs,
 * while reset only clears game state. hasSameContent compares the three version numbers to decide
 * whether a puzzle's content matches another's.
 */
package org.ixdatec.postcards.models;

import android.graphics.Bitmap;

import java.util.List;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class PuzzleModel {
    /**
     * Final, so a puzzle's id is fixed at construction.
     */
    public final long id;
    // Remote image URL.
    public String imageUrl;
    /**
     * Compared in hasSameContent along with backVersion and segmentsVersion.
     */
    public long imageVersion;
    // Remote back URL.
    public String backUrl;
    public long backVersion;
    public List<PuzzleSegmentModel> segments;
    public long segmentsVersion;
    /**
     * May be null, which reset and recycleBitmaps both check.
     */
    public volatile PuzzleStickerModel sticker;

    /**
     * Volatile so a bitmap set on one thread is seen by others; recycleBitmaps copies it into a
     * local before checking it.
     */
    public transient volatile Bitmap image;

    public transient volatile Bitmap segmentedImage,
            blurredSegmentedImage, background;

    /**
     * Stay at -1 until set; getImageScaleFactor divides the image width by originalImageWidth.
     */
    public transient volatile int originalImageWidth, originalImageHeight;

    public PuzzleModel(long id, String imageUrl, long imageVersion,
                       String backUrl, long backVersion,
                       List<PuzzleSegmentModel> segments, long segmentsVersion) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.imageVersion = imageVersion;
        this.backUrl = backUrl;
        this.backVersion = backVersion;
        this.segments = segments;
        this.segmentsVersion = segmentsVersion;

        // -1 marks the original size as not yet known.
        originalImageWidth = originalImageHeight = -1;
    }

    public void recycleBitmaps() {
        // Each field is read once into a local, so the null check and recycle act on the same
        // bitmap even if another thread replaces the field meanwhile, and the field is cleared
        // afterwards.
        Bitmap image = this.image;
        if (image != null) {
            image.recycle();
        }
        this.image = null;

        Bitmap bitmap = background;
        if (bitmap != null) {
            bitmap.recycle();
        }
        background = null;

        // Each segment frees its own bitmaps, and the segment list must not be null here.
        for (PuzzleSegmentModel segment : segments) {
            segment.recycleBitmaps();
        }

        bitmap = segmentedImage;
        if (bitmap != null) {
            bitmap.recycle();
        }
        segmentedImage = null;

        bitmap = blurredSegmentedImage;
        if (bitmap != null) {
            bitmap.recycle();
        }
        blurredSegmentedImage = null;

        if (sticker != null) {
            sticker.recycleBitmaps();
        }
    }

    /**
     * Resets all segments and re-enables the sticker.
     */
    public void reset() {
        // Resets every segment's game state but keeps loaded bitmaps.
        for (PuzzleSegmentModel s : segments) {
            s.reset();
        }

        if (sticker != null) {
            // A present sticker is made usable again for a fresh game.
            sticker.setEnabled(true);
        }
    }

    public boolean hasSameContent(PuzzleModel puzzle) {
        // Only versions count; id and URLs are ignored, so equal imageVersion and backVersion but
        // segmentsVersion 3 against 4 gives false.
        return imageVersion == puzzle.imageVersion
                && backVersion == puzzle.backVersion
                && segmentsVersion == puzzle.segmentsVersion;
    }

    public long getId() {
        return id;
    }

    public Bitmap getBackground() {
        return background;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public void setSegmentedImage(Bitmap segmentedImage) {
        this.segmentedImage = segmentedImage;
    }

    public Bitmap getSegmentedImage() {
        return segmentedImage;
    }

    public void setBlurredSegmentedImage(Bitmap blurredSegmentedImage) {
        this.blurredSegmentedImage = blurredSegmentedImage;
    }

    public Bitmap getBlurredSegmentedImage() {
        return blurredSegmentedImage;
    }

    /**
     * Completed elements as a rounded percentage; for example, 3 of 8 gives 3/8*100 = 37.5, which
     * rounds to 38, and zero elements gives 0 without dividing.
     */
    public int getProgress() {
        int progress = 0;
        int elements = getNumberElements();
        if (elements > 0) {
            progress = Math.round((float) getNumberCompletedElements()
                    / (float) elements * 100);
        }
        return progress;
    }

    public int getNumberCompletedElements() {
        // Counts completed elements across every segment.
        int elements = 0;
        for (PuzzleSegmentModel segment : segments) {
            for (PuzzleElementModel element : segment.getElements()) {
                if (element.isCompleted()) {
                    elements++;
                }
            }
        }

        return elements;
    }

    public int getNumberElements() {
        // Total number of elements across all segments, used as the progress denominator.
        int elements = 0;
        for (PuzzleSegmentModel segment : segments) {
            elements += segment.getElements().size();
        }

        return elements;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public float getImageScaleFactor() {
        // Ratio of the loaded image width to the original width, for example 540 / 1080 = 0.5, and
        // 0 when no image is loaded.
        return (image == null) ? 0 : (float) image.getWidth() / originalImageWidth;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public PuzzleStickerModel getSticker() {
        return sticker;
    }

    public void setSticker(PuzzleStickerModel sticker) {
        this.sticker = sticker;
    }

    public List<PuzzleSegmentModel> getSegments() {
        return segments;
    }

    public void setSegments(List<PuzzleSegmentModel> segments) {
        this.segments = segments;
    }

    public long getSegmentsVersion() {
        return segmentsVersion;
    }

    public void setSegmentsVersion(long segmentsVersion) {
        this.segmentsVersion = segmentsVersion;
    }

    public long getImageVersion() {
        return imageVersion;
    }

    public void setImageVersion(long imageVersion) {
        this.imageVersion = imageVersion;
    }

    public long getBackVersion() {
        return backVersion;
    }

    public void setBackVersion(long backVersion) {
        this.backVersion = backVersion;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public int getOriginalImageWidth() {
        return originalImageWidth;
    }

    public void setOriginalImageWidth(int originalImageWidth) {
        this.originalImageWidth = originalImageWidth;
    }

    public int getOriginalImageHeight() {
        return originalImageHeight;
    }

    public void setOriginalImageHeight(int originalImageHeight) {
        this.originalImageHeight = originalImageHeight;
    }

    public boolean isStarted() {
        // True as soon as any segment reports being started, and false for an empty segment list.
        for (PuzzleSegmentModel segment : segments) {
            if (segment.isStarted()) {
                return true;
            }
        }

        return false;
    }

    public boolean isCompleted() {
        // False on the first unfinished segment, so an empty segment list counts as completed.
        for (PuzzleSegmentModel segment : segments) {
            if (!segment.isCompleted()) {
                return false;
            }
        }

        return true;
    }
}
