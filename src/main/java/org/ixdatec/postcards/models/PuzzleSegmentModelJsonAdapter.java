/*
 * Converts PuzzleSegmentModel values to and from a JSON object with the keys points, elements and
 * strokeColor, using Moshi. The constructor builds the key table and three delegate adapters, two
 * for the lists and one for the int color, which fromJson and toJson then share. fromJson reads
 * keys in any order and rejects an explicit null for any of them. After the object closes it
 * requires all three keys before calling the constructor. toJson writes the three keys in table
 * order.
 */
package org.ixdatec.postcards.models;

import java.io.IOException;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.util.List;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import unnamed.ParamChecks;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

public final class PuzzleSegmentModelJsonAdapter extends JsonAdapter<PuzzleSegmentModel> {
  /**
   * Positions 0, 1 and 2 are the index values tested in fromJson, so the names must stay in this
   * order.
   */
  public final JsonReader.Options options;

  public final JsonAdapter<List<PointModel>> listOfPointModelAdapter;

  public final JsonAdapter<List<PuzzleElementModel>> listOfPuzzleElementModelAdapter;

  public final JsonAdapter<Integer> intAdapter;

  public PuzzleSegmentModelJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts = JsonReader.Options.of("points",
        "elements", "strokeColor");
    ParamChecks.checkNotNullExpressionValue(opts,
        "JsonReader.Options.of(\"p…ts\",\n      \"strokeColor\")");
    this.options = opts;
    // The list adapter is resolved through a parameterized type, so each item is read and written
    // by the PointModel adapter Moshi supplies.
    JsonAdapter<List<PointModel>> pointsAdapter = moshi.adapter(Types.newParameterizedType(List.class,
            PointModel.class), EmptySet.INSTANCE, "points");
    ParamChecks.checkNotNullExpressionValue(pointsAdapter,
        "moshi.adapter(Types.newP…    emptySet(), \"points\")");
    this.listOfPointModelAdapter = pointsAdapter;
    JsonAdapter<List<PuzzleElementModel>> elementsAdapter = moshi.adapter(Types.newParameterizedType(List.class, PuzzleElementModel.class), EmptySet.INSTANCE, "elements");
    ParamChecks.checkNotNullExpressionValue(elementsAdapter,"moshi.adapter(Types.newP…  emptySet(), \"elements\")");
    this.listOfPuzzleElementModelAdapter = elementsAdapter;
    // Asked for with int.class; its results reach the loop boxed as Integer, so null can still
    // signal a missing key.
    JsonAdapter<Integer> strokeColorAdapter = moshi.adapter(int.class, EmptySet.INSTANCE, "strokeColor");
    ParamChecks.checkNotNullExpressionValue(strokeColorAdapter, "moshi.adapter(Int::class…t(),\n      \"strokeColor\")");
    this.intAdapter = strokeColorAdapter;
  }

  @Override
  public String toString() {
    ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(PuzzleSegmentModel)", "StringBuilder(capacity).…builderAction).toString()");
    return "GeneratedJsonAdapter(PuzzleSegmentModel)";
  }

  @Override
  public PuzzleSegmentModel fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    List<PointModel> points = null;
    List<PuzzleElementModel> elements = null;
    // Boxed so that null after the loop means strokeColor never appeared, since any int, 0
    // included, is a valid color.
    Integer strokeColor = null;
    while (reader.hasNext()) {
      int index = reader.selectName(this.options);
      Integer strokeColorValue;
      //noinspection IfCanBeSwitch
      if (index == -1) {
        // An unknown key: selectName leaves the name unread, so the name and its value are both
        // skipped.
        reader.skipName();
        reader.skipValue();
      } else if (index == 0) {
        // A repeated key overwrites the earlier list, so the last occurrence wins.
        points  = this.listOfPointModelAdapter.fromJson(reader);
        if (points == null) {
          JsonDataException e = Util.unexpectedNull("points",
              "points", reader);
          ParamChecks.checkNotNullExpressionValue(e,
              "Util.unexpectedNull(\"points\", \"points\", reader)");
          throw e;
        }
      } else if (index == 1) {
        elements = this.listOfPuzzleElementModelAdapter
            .fromJson(reader);
        if (elements == null) {
          JsonDataException e = Util.unexpectedNull("elements",
              "elements", reader);
          ParamChecks.checkNotNullExpressionValue(e,
              "Util.unexpectedNull(\"ele…nts\", \"elements\", reader)");
          throw e;
        }
      } else if (index == 2) {
        strokeColorValue = this.intAdapter.fromJson(reader);
        if (strokeColorValue == null) {
          JsonDataException e = Util.unexpectedNull("strokeColor", "strokeColor", reader);
          ParamChecks.checkNotNullExpressionValue(e,
              "Util.unexpectedNull(\"str…   \"strokeColor\", reader)");
          throw e;
        }
        strokeColor = strokeColorValue;
      }
    }
    reader.endObject();
    // Missing keys are checked in the order points, elements, strokeColor, and only the first one
    // missing is reported.
    if (points == null) {
      JsonDataException e = Util.missingProperty("points", "points", reader);
      ParamChecks.checkNotNullExpressionValue(e,
          "Util.missingProperty(\"points\", \"points\", reader)");
      throw e;
    }
    if (elements == null) {
      JsonDataException e = Util.missingProperty("elements",
          "elements", reader);
      ParamChecks.checkNotNullExpressionValue(e,
          "Util.missingProperty(\"el…nts\", \"elements\", reader)");
      throw e;
    }
    if (strokeColor == null) {
      JsonDataException e = Util.missingProperty("strokeColor",
          "strokeColor", reader);
      ParamChecks.checkNotNullExpressionValue(e,
          "Util.missingProperty(\"st…lor\",\n            reader)");
      throw e;
    }
    // Unboxing cannot meet null here, as that case threw just above.
    int strokeColorValue1 = strokeColor;
    return new PuzzleSegmentModel(points, elements, strokeColorValue1);
  }

  @Override
  public void toJson(JsonWriter writer, PuzzleSegmentModel value) throws IOException {
    ParamChecks.checkNotNullParameter(writer, "writer");
    // A null model is refused with NullPointerException rather than written as JSON null; the
    // message points callers to nullSafe.
    if (value == null) {
      throw new NullPointerException("value was null! Wrap in " +
              ".nullSafe() to write nullable values.");
    } else {
      writer.beginObject();
      writer.name("points");
      this.listOfPointModelAdapter.toJson(writer, value.getPoints());
      writer.name("elements");
      this.listOfPuzzleElementModelAdapter.toJson(writer, value.getElements());
      writer.name("strokeColor");
      this.intAdapter.toJson(writer, value.getStrokeColor());
      writer.endObject();
    }
  }
}
