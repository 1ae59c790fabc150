/*
 * Reads and writes PuzzleElementModel as a JSON object through Moshi. The constructor looks up one
 * delegate adapter for each property type once and stores the property names as options. fromJson
 * collects the values into locals in whatever order they appear, then builds the model from the
 * required points and copies over only the properties that were present, so absent ones keep the
 * model's own defaults. toJson writes the same six properties in a fixed order, and fields such as
 * bitmap, path, colors and fixedPoints are never read or written here.
 */
package org.ixdatec.postcards.models;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.io.IOException;
import java.util.List;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

/**
 * JSON adapter for {@link PuzzleElementModel}.
 */
@SuppressWarnings("ConstantConditions")
public final class PuzzleElementModelJsonAdapter extends JsonAdapter<PuzzleElementModel> {
  /**
   * The order of these names fixes the index that selectName returns (0 for points through 5 for
   * positionY), and the switch in fromJson depends on it, so reordering them means renumbering the
   * cases.
   */
  public final JsonReader.Options options;

  public final JsonAdapter<List<PointModel>> listOfPointModelAdapter;

  public final JsonAdapter<Boolean> booleanAdapter;

  /**
   * One int adapter is shared by completedPositionX and completedPositionY.
   */
  public final JsonAdapter<Integer> intAdapter;

  /**
   * Built for the boxed Float type, so a JSON null is accepted and becomes a null position instead
   * of an error.
   */
  public final JsonAdapter<Float> nullableFloatAdapter;

  public PuzzleElementModelJsonAdapter(Moshi moshi) {
    super();
    JsonReader.Options options = JsonReader.Options.of("points", "completed", "completedPositionX",
        "completedPositionY", "positionX", "positionY");
    this.options = options;
    // The list type is built with Types.newParameterizedType because List<PointModel> loses its
    // element type at runtime, and EmptySet means no qualifier annotations.
    JsonAdapter<List<PointModel>> listOfPointModelAdapter = moshi.adapter(Types.newParameterizedType(List.class, PointModel.class), EmptySet.INSTANCE, "points");
    this.listOfPointModelAdapter = listOfPointModelAdapter;
    JsonAdapter<Boolean> booleanAdapter = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "completed");
    this.booleanAdapter = booleanAdapter;
    JsonAdapter<Integer> intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "completedPositionX");
    this.intAdapter = intAdapter;
    JsonAdapter<Float> nullableFloatAdapter = moshi.adapter(Float.class, EmptySet.INSTANCE, "positionX");
    this.nullableFloatAdapter = nullableFloatAdapter;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public PuzzleElementModel fromJson(JsonReader reader) throws IOException {
    // Null in these locals means the property has not been seen yet.
    Boolean completed = null;
    Integer completedPositionX = null;
    Integer completedPositionY = null;
    Float positionX;
    Float positionY;
    reader.beginObject();
    List<PointModel> points = null;
    // Optional properties using explicit 'boolean' flags for tracking.
    boolean positionXSet = false;
    // Positions need a separate flag because null is a legal value, so a null local alone cannot
    // tell an absent key from an explicit null.
    positionX = null;
    boolean positionYSet = false;
    positionY = null;

    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        case -1:
          // An unrecognised key has both its name and its value skipped, so extra properties are
          // ignored.
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          points = this.listOfPointModelAdapter.fromJson(reader);
          // Points are required, so an explicit null is rejected at once.
          if (points == null) {
            JsonDataException e = Util.unexpectedNull("points", "points", reader);
            throw e;
          }
          break;
        case 1: {
          Boolean _v = this.booleanAdapter.fromJson(reader);
          // Null is rejected because the model field is a primitive.
          if (_v == null) {
            JsonDataException e = Util.unexpectedNull("completed", "completed", reader);
            throw e;
          }
          completed = _v;
          break;
        }
        case 2: {
          Integer _v = this.intAdapter.fromJson(reader);
          if (_v == null) {
            JsonDataException e = Util.unexpectedNull("completedPositionX", "completedPositionX", reader);
            throw e;
          }
          completedPositionX = _v;
          break;
        }
        case 3: {
          Integer _v = this.intAdapter.fromJson(reader);
          if (_v == null) {
            JsonDataException e = Util.unexpectedNull("completedPositionY", "completedPositionY", reader);
            throw e;
          }
          completedPositionY = _v;
          break;
        }
        case 4:
          // There is no null check here, so an explicit null is stored and still marks the
          // property as set.
          positionX = this.nullableFloatAdapter.fromJson(reader);
          positionXSet = true;
          break;
        case 5:
          positionY = this.nullableFloatAdapter.fromJson(reader);
          positionYSet = true;
          break;
      }
    }
    reader.endObject();
    // Checked after the whole object is read, so a missing points key fails only at the end.
    if (points == null) {
      JsonDataException e = Util.missingProperty("points", "points", reader);
      throw e;
    }
    // The constructor fills in completedPositionX and completedPositionY as -1 and completed as
    // false, and each absent property falls back to that value through its getter; for example,
    // {"points":[…],"completed":true} gives completedPositionX -1 and positionX null.
    PuzzleElementModel result = new PuzzleElementModel(points);
    result.setCompleted(completed != null ? completed : result.getCompleted());
    result.setCompletedPositionX(completedPositionX != null ? completedPositionX : result.getCompletedPositionX());
    result.setCompletedPositionY(completedPositionY != null ? completedPositionY : result.getCompletedPositionY());
    result.setPositionX(positionXSet ? positionX : result.getPositionX());
    result.setPositionY(positionYSet ? positionY : result.getPositionY());
    return result;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void toJson(JsonWriter writer, PuzzleElementModel value) throws IOException {
    // A null model cannot be written by this adapter directly; callers must wrap it with
    // nullSafe().
    if (value == null) {
      throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }
    // All six properties are written every time, so output always has the same shape, and a null
    // position goes through the nullable float adapter.
    writer.beginObject();
    writer.name("points");
    this.listOfPointModelAdapter.toJson(writer, value.getPoints());
    writer.name("completed");
    this.booleanAdapter.toJson(writer, value.getCompleted());
    writer.name("completedPositionX");
    this.intAdapter.toJson(writer, value.getCompletedPositionX());
    writer.name("completedPositionY");
    this.intAdapter.toJson(writer, value.getCompletedPositionY());
    writer.name("positionX");
    this.nullableFloatAdapter.toJson(writer, value.getPositionX());
    writer.name("positionY");
    this.nullableFloatAdapter.toJson(writer, value.getPositionY());
    writer.endObject();
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder("GeneratedJsonAdapter(PuzzleElementModel)");
    return s.toString();
  }
}
