/*
 * Converts a puzzle segment between JSON and a PuzzleSegmentDto. A segment has an outline given as
 * a list of points, a list of elements, and a stroke colour string stored under hex_color_stroke.
 * All three keys are required and none may be null. The two list delegates come from Moshi, so
 * each entry is read by the adapter Moshi supplies for PointDto or ElementDto; this places the
 * segment one level above single points and elements. fromJson accepts the keys in any order and
 * validates them only after the object closes.
 */
package org.ixdatec.postcards.data.api.dto;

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

public final class PuzzleSegmentDtoJsonAdapter extends JsonAdapter<PuzzleSegmentDto> {
  public final JsonReader.Options options;

  public final JsonAdapter<List<PointDto>> listOfPointDtoAdapter;

  public final JsonAdapter<List<ElementDto>> listOfElementDtoAdapter;

  public final JsonAdapter<String> stringAdapter;

  public PuzzleSegmentDtoJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkNotNullParameter(moshi, "moshi");

    // Case indices in fromJson: points is 0, elements is 1, hex_color_stroke is 2.
    JsonReader.Options of = JsonReader.Options.of("points", "elements", "hex_color_stroke");
    ParamChecks.checkNotNullExpressionValue(of, "JsonReader.Options.of(\"p…      \"hex_color_stroke\")");
    this.options = of;

    // Both list delegates are requested with parameterized List types, so Moshi supplies an
    // adapter that handles the array and also the type of each entry.
    JsonAdapter<List<PointDto>> adapter = moshi.adapter(
            (Types.newParameterizedType(List.class, PointDto.class)),
            (EmptySet.INSTANCE),
            ("points")
    );
    ParamChecks.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…ptySet(),\n      \"points\")");
    this.listOfPointDtoAdapter = adapter;

    JsonAdapter<List<ElementDto>> adapter1 = moshi.adapter(
            (Types.newParameterizedType(List.class, ElementDto.class)),
            (EmptySet.INSTANCE),
            ("elements")
    );
    ParamChecks.checkNotNullExpressionValue(adapter1, "moshi.adapter(Types.newP…  emptySet(), \"elements\")");
    this.listOfElementDtoAdapter = adapter1;

    // The colour is kept as an unparsed string; nothing in this adapter checks that it is a valid
    // hex value.
    JsonAdapter<String> adapter2 = moshi.adapter(
            (String.class),
            (EmptySet.INSTANCE),
            ("hex_color_stroke")
    );
    ParamChecks.checkNotNullExpressionValue(adapter2, "moshi.adapter(String::cl…      \"hex_color_stroke\")");
    this.stringAdapter = adapter2;
  }

  @Override
  public String toString() {
    ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(PuzzleSegmentDto)", "StringBuilder(capacity).…builderAction).toString()");
    return ("GeneratedJsonAdapter(PuzzleSegmentDto)");
  }

  @Override
  public PuzzleSegmentDto fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    List<PointDto> points = null;
    List<ElementDto> elements = null;
    // strokeColor holds the value of the hex_color_stroke key even though its name differs from
    // the key.
    String strokeColor = null;

    while (reader.hasNext()) {
      switch (reader.selectName(options)) {
        case -1:
          reader.skipName();
          reader.skipValue();
          break;

        case 0:
          points = listOfPointDtoAdapter.fromJson(reader);
          if (points == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("points"), ("points"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"poi…        \"points\", reader)");
            throw unexpectedNull;
          }
          break;

        case 1:
          // An empty array [] is accepted and gives an empty list; only a JSON null is rejected.
          elements = listOfElementDtoAdapter.fromJson(reader);
          if (elements == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("elements"), ("elements"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"ele…nts\", \"elements\", reader)");
            throw unexpectedNull;
          }
          break;

        case 2:
          strokeColor = stringAdapter.fromJson(reader);
          if (strokeColor == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("hex_color_stroke"), ("hex_color_stroke"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"hex…ex_color_stroke\", reader)");
            throw unexpectedNull;
          }
          break;

        default:
          break;
      }
    }
    reader.endObject();

    // Validation runs in the order points, elements, hex_color_stroke, so {"elements": []} fails
    // on points first.
    if (points == null) {
      JsonDataException missingProperty = Util.missingProperty("points", "points", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"points\", \"points\", reader)");
      throw missingProperty;
    }

    if (elements == null) {
      JsonDataException missingProperty = Util.missingProperty("elements", "elements", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"el…nts\", \"elements\", reader)");
      throw missingProperty;
    }

    if (strokeColor == null) {
      JsonDataException missingProperty = Util.missingProperty("hex_color_stroke", "hex_color_stroke", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"he…ex_color_stroke\", reader)");
      throw missingProperty;
    }

    // The stroke colour is passed to the constructor as the third argument, after the two lists.
    return new PuzzleSegmentDto(
            /* points */ points,
            /* elements */  elements,

            /* hex_color_stroke */  strokeColor
    );
  }

  @Override
  public void toJson(JsonWriter writer, PuzzleSegmentDto value) throws IOException {
     ParamChecks.checkNotNullParameter(writer, "writer");
     // A null segment is rejected instead of being written as JSON null.
     if (value == null)
       throw new NullPointerException(
               "value was null! Wrap in "+".nullSafe() to write nullable values."
       );

    // The three keys are always written in options order, and each list is handed whole to its
    // delegate.
    writer.beginObject();
    writer.name("points");
    listOfPointDtoAdapter.toJson(writer, value.getPoints());
    writer.name("elements");
    listOfElementDtoAdapter.toJson(writer, value.getElements());
    writer.name("hex_color_stroke");
    stringAdapter.toJson(writer, value.getHex_color_stroke());
    writer.endObject();
  }
}
