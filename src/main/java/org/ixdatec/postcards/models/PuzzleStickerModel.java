/*
 * Holds a puzzle sticker's text and image URLs, an enabled flag and three bitmaps kept in memory,
 * and frees those bitmaps on request.
 */
package org.ixdatec.postcards.models;

import android.graphics.Bitmap;

import com.squareup.moshi.JsonClass;
import unnamed.ParamChecks;

@JsonClass(generateAdapter = true)
public final class PuzzleStickerModel {
  public String textUrl;
  public String imageUrl;
  public boolean enabled;
  /**
   * The three bitmaps are transient, so they stay out of JSON, and volatile, so a value set on one
   * thread is seen by others.
   */
  public transient volatile Bitmap textBitmap;
  public transient volatile Bitmap imageBitmap;
  public transient volatile Bitmap compositeBitmap;

  public PuzzleStickerModel(String textUrl, String imageUrl) {
    super();
    this.textUrl = textUrl;
    this.imageUrl = imageUrl;
    // Starts enabled; the sticker adapter overwrites this only when the JSON has an enabled key.
    this.enabled = true;
  }

  public final Bitmap getCompositeBitmap() {
    return this.compositeBitmap;
  }

  public final boolean getEnabled() {
    return this.enabled;
  }

  public final Bitmap getImageBitmap() {
    return this.imageBitmap;
  }

  public final String getImageUrl() {
    return this.imageUrl;
  }

  public final Bitmap getTextBitmap() {
    return this.textBitmap;
  }

  public final String getTextUrl() {
    return this.textUrl;
  }

  /**
   * Compares only the two URLs; enabled and the bitmaps play no part.
   */
  public final boolean hasSameContent(PuzzleStickerModel puzzle) {
    ParamChecks.checkNotNullParameter(puzzle, "puzzle");
    return ParamChecks.areEqual(this.textUrl, puzzle.textUrl) && ParamChecks.areEqual(this.imageUrl, puzzle.imageUrl);
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Each bitmap is recycled if present and its field then cleared, so a second call finds nulls
   * and recycles nothing again.
   */
  public final void recycleBitmaps() {
    Bitmap bitmap = this.textBitmap;
    if (bitmap != null) {
      bitmap.recycle();
    }

    this.textBitmap = null;
    bitmap = this.imageBitmap;
    if (bitmap != null) {
      bitmap.recycle();
    }

    this.imageBitmap = null;
    bitmap = this.compositeBitmap;
    if (bitmap != null) {
      bitmap.recycle();
    }

    this.compositeBitmap = null;
  }

  public final void setCompositeBitmap(Bitmap compositeBitmap) {
    this.compositeBitmap = compositeBitmap;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final void setImageBitmap(Bitmap imageBitmap) {
    this.imageBitmap = imageBitmap;
  }

  public final void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public final void setTextBitmap(Bitmap textBitmap) {
    this.textBitmap = textBitmap;
  }

  public final void setTextUrl(String textUrl) {
    this.textUrl = textUrl;
  }
}
