/*
 * Converts AppReviewModel to and from a JSON object with the keys reviewed, lastTimeDialogShown
 * and reviewEventCount, using Moshi. The constructor prepares a name table and one delegate
 * adapter per value type. fromJson matches each key against that table, reads its value with the
 * matching delegate, then checks that all three keys were present before building the model.
 * toJson writes the same three keys in a fixed order through the same delegates, so reading its
 * output back yields the same three values.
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

public final class AppReviewModelJsonAdapter extends JsonAdapter<AppReviewModel> {
   /**
    * Key table whose positions 0, 1 and 2 are the case labels in fromJson; reordering these names
    * would send values to the wrong field.
    */
   public final JsonReader.Options options;

   public final JsonAdapter<Boolean> booleanAdapter;

   public final JsonAdapter<Long> longAdapter;

   public final JsonAdapter<Integer> intAdapter;

  public AppReviewModelJsonAdapter(Moshi moshi) {
  super();
      ParamChecks.checkParameterIsNotNull(moshi, "moshi");
      JsonReader.Options opts = JsonReader.Options.of("reviewed", "lastTimeDialogShown", "reviewEventCount");
      ParamChecks.checkExpressionValueIsNotNull(opts, "JsonReader.Options.of(\"r…      \"reviewEventCount\")");
this.options = opts;
      // The empty set asks for the plain adapter with no qualifier annotations; Moshi uses the
      // trailing name when it reports errors.
      JsonAdapter adapter = moshi.adapter(boolean.class, EmptySet.INSTANCE, "reviewed");
      ParamChecks.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Boolean::c…ySet(),\n      \"reviewed\")");
this.booleanAdapter = adapter;
      JsonAdapter adapter1 = moshi.adapter(long.class, EmptySet.INSTANCE, "lastTimeDialogShown");
      ParamChecks.checkExpressionValueIsNotNull(adapter1, "moshi.adapter(Long::clas…   \"lastTimeDialogShown\")");
this.longAdapter = adapter1;
      JsonAdapter adapter2 = moshi.adapter(int.class, EmptySet.INSTANCE, "reviewEventCount");
      ParamChecks.checkExpressionValueIsNotNull(adapter2, "moshi.adapter(Int::class…      \"reviewEventCount\")");
this.intAdapter = adapter2;
}

  @Override
  public String toString() {
      ParamChecks.checkExpressionValueIsNotNull("GeneratedJsonAdapter(AppReviewModel)", "StringBuilder(capacity).…builderAction).toString()");
      return "GeneratedJsonAdapter(AppReviewModel)";
}

  /**
   * Reads one JSON object. For example,
   * {"reviewed":true,"x":1,"lastTimeDialogShown":5,"reviewEventCount":2} skips x and returns a
   * model of true, 5 and 2. Key order does not matter, and a repeated key keeps its last value.
   */
  @Override
  public AppReviewModel fromJson(JsonReader reader) throws IOException {
      ParamChecks.checkParameterIsNotNull(reader, "reader");
       reader.beginObject();
        // Boxed holders stay null until their key is read, which is how a missing key is told
        // apart from a zero or false value.
        Boolean reviewed = null;
        Long lastTimeDialogShown = null;
        Integer reviewEventCount = null;
          while (reader.hasNext()) {
            // selectName returns the key's index in options, or returns -1 without consuming the
            // name when the key is unknown.
            switch (reader.selectName(this.options)) {
              case -1:
                // The unmatched name must be skipped before its value, or the reader would stay
                // positioned on the name.
                reader.skipName();
                reader.skipValue();
                break;
              case 0:
            Boolean reviewedTmp = this.booleanAdapter.fromJson(reader);
              // An explicit JSON null is rejected here with a JsonDataException that names the key
              // and the reader path, instead of being treated as absent.
              if (reviewedTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("reviewed", "reviewed", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"rev…      \"reviewed\", reader)");
                      throw exception;
          }
                reviewed = (boolean) reviewedTmp;
                break;
              case 1:
            Long lastTimeDialogShownTmp = this.longAdapter.fromJson(reader);
              if (lastTimeDialogShownTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("lastTimeDialogShown", "lastTimeDialogShown", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"las…TimeDialogShown\", reader)");
                      throw exception;
          }
                lastTimeDialogShown = (long) lastTimeDialogShownTmp;
                break;
              case 2:
            Integer reviewEventCountTmp = this.intAdapter.fromJson(reader);
              if (reviewEventCountTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("reviewEventCount", "reviewEventCount", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"rev…eviewEventCount\", reader)");
                      throw exception;
            }
                reviewEventCount = (int) reviewEventCountTmp;
                break;
            default:

            }
        }

       reader.endObject();
        // After the object closes, the keys are checked in the fixed order reviewed,
        // lastTimeDialogShown, reviewEventCount, so when several are missing the error names the
        // first of these.
        if (reviewed == null) {
              JsonDataException exception = Util.missingProperty("reviewed", "reviewed", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"re…wed\", \"reviewed\", reader)");
              throw exception;
      }
        boolean booleanValue = reviewed;
        if (lastTimeDialogShown == null) {
              JsonDataException exception = Util.missingProperty("lastTimeDialogShown", "lastTimeDialogShown", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"la…TimeDialogShown\", reader)");
              throw exception;
      }
        long longValue = lastTimeDialogShown;
        if (reviewEventCount == null) {
              JsonDataException exception = Util.missingProperty("reviewEventCount", "reviewEventCount", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"re…eviewEventCount\", reader)");
              throw exception;
      }
        int intValue = reviewEventCount;
        return new AppReviewModel(booleanValue, longValue, intValue);
}

  @Override
  public void toJson(JsonWriter writer, AppReviewModel value) throws IOException {
      ParamChecks.checkParameterIsNotNull(writer, "writer");
      // A null model is refused with NullPointerException; writing JSON null requires wrapping
      // this adapter with nullSafe().
      if (value == null) {
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
}

       writer.beginObject();
        writer.name("reviewed");
    this.booleanAdapter.toJson(writer, Boolean.valueOf(value.getReviewed()));
        writer.name("lastTimeDialogShown");
    this.longAdapter.toJson(writer, Long.valueOf(value.getLastTimeDialogShown()));
        writer.name("reviewEventCount");
    this.intAdapter.toJson(writer, Integer.valueOf(value.getReviewEventCount()));
       writer.endObject();
}
}
