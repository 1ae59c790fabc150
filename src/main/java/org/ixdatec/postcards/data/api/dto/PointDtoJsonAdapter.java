/*
 * Reads and writes a point as a JSON object with two required integer keys, upper-case "X" and
 * "Y", and maps them to the two long coordinates of a PointDto. Both keys share one Long delegate
 * obtained from Moshi. fromJson collects the coordinates into boxed locals so that null can mean
 * "not seen yet" while the keys arrive in any order. Once the object closes, it reports each
 * absent coordinate separately before building the result.
 */
package org.ixdatec.postcards.data.api.dto;

import java.io.IOException;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import unnamed.ParamChecks;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.internal.Util;

public final class PointDtoJsonAdapter extends JsonAdapter<PointDto> {
  public final JsonReader.Options options;

  public final JsonAdapter<Long> longAdapter;

  public PointDtoJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkNotNullParameter(moshi, "moshi");

    // The order of this list fixes the switch cases: "X" is 0 and "Y" is 1. A lower-case "x" does
    // not match, so it is skipped as an unknown key.
    JsonReader.Options of = JsonReader.Options.of("X", "Y");
    ParamChecks.checkNotNullExpressionValue(of, "JsonReader.Options.of(\"X\", \"Y\")");
    this.options = of;

    // This delegate is requested for the primitive long type and serves both coordinates; the "X"
    // name is attached only to this single lookup.
    JsonAdapter<Long> adapter = moshi.adapter(
            (long.class),
            (EmptySet.INSTANCE),
            ("X")
    );
    ParamChecks.checkNotNullExpressionValue(adapter, "moshi.adapter(Long::class.java, emptySet(), \"X\")");
    this.longAdapter = adapter;
  }

  @Override
  public String toString() {
    ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(PointDto)", "StringBuilder(capacity).…builderAction).toString()");
    return ("GeneratedJsonAdapter(PointDto)");
  }

  @Override
  public PointDto fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    // Both coordinates are boxed so that null can mark a key that has not appeared yet. For
    // example, {"Y": 4, "X": 3} leaves x = 3 and y = 4 after the loop, whatever the key order.
    Long x = null;
    Long y = null;

    while (reader.hasNext()) {
      switch (reader.selectName(options)) {
        case -1:
          reader.skipName();
          reader.skipValue();
          break;

        case 0:
          x = longAdapter.fromJson(reader);
          if (x == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("X"), ("X"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"X\", \"X\", reader)");
            throw unexpectedNull;
          }
          break;

        case 1:
          y = longAdapter.fromJson(reader);
          if (y == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("Y"), ("Y"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"Y\", \"Y\", reader)");
            throw unexpectedNull;
          }
          break;

        default:
          break;
      }
    }
    reader.endObject();

    // X is checked before Y, so both {} and {"Y": 4} report X as the missing property.
    if (x == null) {
      JsonDataException missingProperty = Util.missingProperty("X", "X", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"X\", \"X\", reader)");
      throw missingProperty;
    }

    // Unboxing happens only after the null check, so a missing X is reported as a
    // JsonDataException and never as a NullPointerException.
    long xValue = x.longValue();

    if (y == null) {
      JsonDataException missingProperty = Util.missingProperty("Y", "Y", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"Y\", \"Y\", reader)");
      throw missingProperty;
    }

    long yValue = y.longValue();

    return new PointDto(
            /* X */  xValue,
            /* Y */  yValue
    );
  }

  @Override
  public void toJson(JsonWriter writer, PointDto value) throws IOException {
     ParamChecks.checkNotNullParameter(writer, "writer");
     if (value == null)
       throw new NullPointerException(
               "value was null! Wrap in "+".nullSafe() to write nullable values."
       );

    // X is always written before Y, so the point (3, 4) comes out as an object with X 3 followed
    // by Y 4.
    writer.beginObject();
    writer.name("X");
    longAdapter.toJson(writer, value.getX());
    writer.name("Y");
    longAdapter.toJson(writer, value.getY());
    writer.endObject();
  }
}
