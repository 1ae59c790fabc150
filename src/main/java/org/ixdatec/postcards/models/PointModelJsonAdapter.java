/*
 * Converts PointModel to and from a JSON object with the int keys x and y, using Moshi. One int
 * delegate reads and writes both coordinates. fromJson accepts the keys in any order, skips
 * unknown ones, and throws a JsonDataException when either key is missing or null. toJson always
 * writes x, then y.
 */
package org.ixdatec.postcards.models;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.io.IOException;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import unnamed.ParamChecks;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.internal.Util;

public final class PointModelJsonAdapter extends JsonAdapter<PointModel> {
   /**
    * Index 0 is x and index 1 is y, which are the case labels used in fromJson.
    */
   public final JsonReader.Options options;

   public final JsonAdapter<Integer> intAdapter;

  public PointModelJsonAdapter(Moshi moshi) {
  super();
      ParamChecks.checkParameterIsNotNull(moshi, "moshi");
      JsonReader.Options opts = JsonReader.Options.of("x", "y");
      ParamChecks.checkExpressionValueIsNotNull(opts, "JsonReader.Options.of(\"x\", \"y\")");
this.options = opts;
      // The name x passed here labels Moshi's errors; the same delegate also reads and writes y.
      JsonAdapter adapter = moshi.adapter(int.class, EmptySet.INSTANCE, "x");
      ParamChecks.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Int::class.java, emptySet(), \"x\")");
this.intAdapter = adapter;
}

  @Override
  public String toString() {
      ParamChecks.checkExpressionValueIsNotNull("GeneratedJsonAdapter(PointModel)", "StringBuilder(capacity).…builderAction).toString()");
      return "GeneratedJsonAdapter(PointModel)";
}

  /**
   * For {"y":-3,"x":2,"z":9} the loop stores y, then x, skips z, and returns a point of 2 and -3;
   * a repeated key keeps its last value.
   */
  @Override
  public PointModel fromJson(JsonReader reader) throws IOException {
      ParamChecks.checkParameterIsNotNull(reader, "reader");
       reader.beginObject();
        Integer x = null;
        Integer y = null;
          while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
              // For an unknown key, selectName returns -1 and leaves the name unread, so the name
              // is skipped along with its value.
              case -1:
                reader.skipName();
                reader.skipValue();
                break;
              case 0:
            Integer xTmp = this.intAdapter.fromJson(reader);
              // An explicit null coordinate fails here instead of being treated as missing.
              if (xTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("x", "x", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"x\", \"x\", reader)");
                      throw exception;
          }
                x = (int) xTmp;
               break;
              case 1:
            Integer yTmp = this.intAdapter.fromJson(reader);
              if (yTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("y", "y", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"y\", \"y\", reader)");
                      throw exception;
            }
                y = (int) yTmp;
                break;
            default:

            }
        }

       reader.endObject();
        // x is checked before y, so an empty object reports x as the missing property.
        if (x == null) {
              JsonDataException exception = Util.missingProperty("x", "x", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"x\", \"x\", reader)");
              throw exception;
      }
        int intValue = x;
        if (y == null) {
              JsonDataException exception = Util.missingProperty("y", "y", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"y\", \"y\", reader)");
              throw exception;
      }
        int intValue1 = y;
        return new PointModel(intValue, intValue1);
}

  @Override
  public void toJson(JsonWriter writer, PointModel value) throws IOException {
      ParamChecks.checkParameterIsNotNull(writer, "writer");
      // Null points are refused; wrap this adapter with nullSafe() to write JSON null.
      if (value == null) {
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
}

       writer.beginObject();
        writer.name("x");
    this.intAdapter.toJson(writer, Integer.valueOf(value.getX()));
        writer.name("y");
    this.intAdapter.toJson(writer, Integer.valueOf(value.getY()));
       writer.endObject();
}
}
