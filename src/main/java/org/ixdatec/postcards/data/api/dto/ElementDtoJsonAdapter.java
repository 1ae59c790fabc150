/*
 * Converts between a JSON object with one required key, "points", and an ElementDto holding a list
 * of points. The constructor builds the key table and a list delegate from the Moshi instance
 * once, and fromJson and toJson reuse both on every call. Reading consumes the whole object before
 * it checks that "points" was seen, so unknown keys are skipped rather than rejected. Writing
 * always emits exactly that one key.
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

public final class ElementDtoJsonAdapter extends JsonAdapter<ElementDto> {
  public final JsonReader.Options options;

  public final JsonAdapter<List<PointDto>> listOfPointDtoAdapter;

  /**
   * Any failure to obtain the list delegate from Moshi shows up here, when the adapter is built,
   * rather than in the middle of a parse.
   */
  public ElementDtoJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkNotNullParameter(moshi, "moshi");

    // Options pre-encodes the accepted key names so that selectName can return an index: "points"
    // is 0, and any other key gives -1.
    JsonReader.Options of = JsonReader.Options.of("points");
    ParamChecks.checkNotNullExpressionValue(of, "JsonReader.Options.of(\"points\")");
    this.options = of;

    // The delegate reads and writes the whole JSON array, building one PointDto per array entry
    // through the adapter Moshi supplies for PointDto. The name passed is only attached to this
    // lookup.
    JsonAdapter<List<PointDto>> adapter = moshi.adapter(
            (Types.newParameterizedType(List.class, PointDto.class)),
            (EmptySet.INSTANCE),
            ("points")
    );
    ParamChecks.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…ptySet(),\n      \"points\")");
    this.listOfPointDtoAdapter = adapter;
  }

  @Override
  public String toString() {
    ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(ElementDto)", "StringBuilder(capacity).…builderAction).toString()");
    return ("GeneratedJsonAdapter(ElementDto)");
  }

  @Override
  public ElementDto fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    List<PointDto> points = null;

    while (reader.hasNext()) {
      switch (reader.selectName(options)) {
        // An unmatched key such as "color" has both its name and its value skipped, so extra
        // fields never fail the parse.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;

        case 0:
          // If "points" appears twice, this assignment overwrites the earlier list, so the last
          // occurrence wins.
          points = listOfPointDtoAdapter.fromJson(reader);
          if (points == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("points"), ("points"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"poi…        \"points\", reader)");
            throw unexpectedNull;
          }
          break;

        default:
          break;
      }
    }
    reader.endObject();

    // This check runs only after endObject, so the whole object has been consumed first; an input
    // of {} ends here with a missing-property error for "points".
    if (points == null) {
      JsonDataException missingProperty = Util.missingProperty("points", "points", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"points\", \"points\", reader)");
      throw missingProperty;
    }

    return new ElementDto(
            /* points */ points
    );
  }

  @Override
  public void toJson(JsonWriter writer, ElementDto value) throws IOException {
     ParamChecks.checkNotNullParameter(writer, "writer");
     // A null ElementDto is rejected instead of being written as JSON null; the message tells
     // callers to wrap the adapter with nullSafe() if they need null.
     if (value == null)
       throw new NullPointerException(
               "value was null! Wrap in "+".nullSafe() to write nullable values."
       );

    writer.beginObject();
    writer.name("points");
    listOfPointDtoAdapter.toJson(writer, value.getPoints());
    writer.endObject();
  }
}
