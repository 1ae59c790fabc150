/*
 * Holds one puzzle segment: its outline points, its elements and a stroke color, and derives
 * progress from the elements' own completion flags. isCompleted and isStarted scan the element
 * list, while recycleBitmaps and reset pass the call on to each element.
 */
package org.ixdatec.postcards.models;

import android.graphics.Path;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.squareup.moshi.JsonClass;
import unnamed.ParamChecks;

@JsonClass(generateAdapter = true)
public final class PuzzleSegmentModel {
  public List<PointModel> points;
  /**
   * transient keeps this cached path out of serialization, and the segment's adapter writes only
   * points, elements and strokeColor; volatile makes a path set on one thread visible to others.
   */
  public transient volatile Path elementsPath;
  public List<PuzzleElementModel> elements;
  public int strokeColor;

  public PuzzleSegmentModel(List<PointModel> points, List<PuzzleElementModel> elements,
                         int strokeColor) {
    super();
    ParamChecks.checkNotNullParameter(points, "points");
    ParamChecks.checkNotNullParameter(elements, "elements");
    this.points = points;
    this.elements = elements;
    this.strokeColor = strokeColor;
  }

  public final List<PuzzleElementModel> getElements() {
    return this.elements;
  }

  public final Path getElementsPath() {
    return this.elementsPath;
  }

  public final List<PointModel> getPoints() {
    return this.points;
  }

  public final int getStrokeColor() {
    return this.strokeColor;
  }

  /**
   * True only when every element is completed; the scan stops at the first unfinished one, and an
   * empty list counts as completed.
   */
  public final boolean isCompleted() {
    List<PuzzleElementModel> elements = this.elements;
    boolean completed;
    if (elements instanceof Collection && elements.isEmpty()) {
      completed = true;
    } else {
      Iterator<PuzzleElementModel> iterator = elements.iterator();

      while(true) {
        if (!iterator.hasNext()) {
          completed = true;
          break;
        }

        PuzzleElementModel element = iterator.next();
        if (!element.isCompleted()) {
          completed = false;
          break;
        }
      }
    }

    return completed;
  }

  /**
   * True as soon as any element is completed, and false for an empty list. So elements [done, not
   * done] give isStarted true and isCompleted false, while an empty segment is completed but never
   * started.
   */
  public final boolean isStarted() {
    List<PuzzleElementModel> elements = this.elements;
    boolean started;
    if (elements instanceof Collection && elements.isEmpty()) {
      started = false;
    } else {
      Iterator<PuzzleElementModel> iterator = elements.iterator();

      while(true) {
        if (!iterator.hasNext()) {
          started = false;
          break;
        }

        PuzzleElementModel element = iterator.next();
        if (element.isCompleted()) {
          started = true;
          break;
        }
      }
    }

    return started;
  }

  /**
   * Each element frees its own bitmap; the list itself is left unchanged.
   */
  public final void recycleBitmaps() {
    Iterator<PuzzleElementModel> iterator = this.elements.iterator();

    while(iterator.hasNext()) {
      PuzzleElementModel element = iterator.next();
      element.recycleBitmap();
    }

  }

  public final void reset() {
    Iterator<PuzzleElementModel> iterator = this.elements.iterator();

    while(iterator.hasNext()) {
      PuzzleElementModel element = iterator.next();
      element.reset();
    }

  }

  public final void setElements(List<PuzzleElementModel> elements) {
    ParamChecks.checkNotNullParameter(elements, "<set-?>");
    this.elements = elements;
  }

  public final void setElementsPath(Path elementsPath) {
    this.elementsPath = elementsPath;
  }

  public final void setPoints(List<PointModel> points) {
    ParamChecks.checkNotNullParameter(points, "<set-?>");
    this.points = points;
  }

  public final void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
  }
}
