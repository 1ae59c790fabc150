/*
 * Converts FeedLimitationModel to and from a JSON object with three long keys, restrictionTime,
 * restrictionTimeout and availablePuzzles, plus the int key configLimitsHash. The constructor
 * builds a four-name table and two delegates. fromJson routes each matched key to the long or int
 * delegate and skips unknown keys. After the object closes, it requires all four values before
 * calling the model constructor in table order. toJson writes the same four keys in that order, so
 * the table, the case labels and the constructor arguments have to stay aligned.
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

public final class FeedLimitationModelJsonAdapter extends JsonAdapter<FeedLimitationModel> {
   /**
    * Positions 0 to 3 follow the names in the order given here and are the case labels in
    * fromJson.
    */
   public final JsonReader.Options options;

   public final JsonAdapter<Long> longAdapter;

   public final JsonAdapter<Integer> intAdapter;

  public FeedLimitationModelJsonAdapter(Moshi moshi) {
  super();
      ParamChecks.checkParameterIsNotNull(moshi, "moshi");
      JsonReader.Options opts = JsonReader.Options.of("restrictionTime", "restrictionTimeout", "availablePuzzles", "configLimitsHash");
      ParamChecks.checkExpressionValueIsNotNull(opts, "JsonReader.Options.of(\"r…les\", \"configLimitsHash\")");
this.options = opts;
      // This long delegate is shared by all three long fields, although it is requested under the
      // name restrictionTime, which Moshi uses in error messages.
      JsonAdapter adapter = moshi.adapter(long.class, EmptySet.INSTANCE, "restrictionTime");
      ParamChecks.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Long::clas…\n      \"restrictionTime\")");
this.longAdapter = adapter;
      JsonAdapter adapter1 = moshi.adapter(int.class, EmptySet.INSTANCE, "configLimitsHash");
      ParamChecks.checkExpressionValueIsNotNull(adapter1, "moshi.adapter(Int::class…      \"configLimitsHash\")");
this.intAdapter = adapter1;
}

  @Override
  public String toString() {
      ParamChecks.checkExpressionValueIsNotNull("GeneratedJsonAdapter(FeedLimitationModel)", "StringBuilder(capacity).…builderAction).toString()");
      return "GeneratedJsonAdapter(FeedLimitationModel)";
}

  /**
   * Example:
   * {"availablePuzzles":4,"configLimitsHash":7,"restrictionTime":100,"restrictionTimeout":60}
   * fills indexes 2, 3, 0 and 1 in turn and returns a model of 100, 60, 4 and 7, because values
   * are placed by key and not by position.
   */
  @Override
  public FeedLimitationModel fromJson(JsonReader reader) throws IOException {
      ParamChecks.checkParameterIsNotNull(reader, "reader");
       reader.beginObject();
        // Nullable holders record which keys have been seen; a repeated key overwrites the earlier
        // value.
        Long restrictionTime = null;
        Long restrictionTimeout = null;
        Long availablePuzzles = null;
        Integer configLimitsHash = null;
          while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
              case -1:
                // selectName leaves an unmatched name unconsumed, so both the name and its value
                // are skipped.
                reader.skipName();
                reader.skipValue();
                break;
              case 0:
            Long restrictionTimeTmp = this.longAdapter.fromJson(reader);
              // An explicit JSON null is rejected at once through unexpectedNull, which builds a
              // JsonDataException carrying the key and the reader path.
              if (restrictionTimeTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("restrictionTime", "restrictionTime", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"res…restrictionTime\", reader)");
                      throw exception;
          }
                restrictionTime = (long) restrictionTimeTmp;
                break;
              case 1:
            Long restrictionTimeoutTmp = this.longAdapter.fromJson(reader);
              if (restrictionTimeoutTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("restrictionTimeout", "restrictionTimeout", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"res…trictionTimeout\", reader)");
                      throw exception;
          }
                restrictionTimeout = (long) restrictionTimeoutTmp;
                break;
              case 2:
            Long availablePuzzlesTmp = this.longAdapter.fromJson(reader);
              if (availablePuzzlesTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("availablePuzzles", "availablePuzzles", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"ava…vailablePuzzles\", reader)");
                      throw exception;
          }
                availablePuzzles = (long) availablePuzzlesTmp;
                break;
              case 3:
            // This is the one key read through the int delegate, so a number that does not fit in
            // an int fails when it is read.
            Integer configLimitsHashTmp = this.intAdapter.fromJson(reader);
              if (configLimitsHashTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("configLimitsHash", "configLimitsHash", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"con…onfigLimitsHash\", reader)");
                      throw exception;
            }
                configLimitsHash = (int) configLimitsHashTmp;
                break;
            default:

            }
        }

       reader.endObject();
        // Missing keys are reported in the fixed order restrictionTime, restrictionTimeout,
        // availablePuzzles, configLimitsHash, so when several are absent the error names the
        // earliest of these.
        if (restrictionTime == null) {
              JsonDataException exception = Util.missingProperty("restrictionTime", "restrictionTime", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"re…restrictionTime\", reader)");
              throw exception;
      }
        long longValue = restrictionTime;
        if (restrictionTimeout == null) {
              JsonDataException exception = Util.missingProperty("restrictionTimeout", "restrictionTimeout", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"re…trictionTimeout\", reader)");
              throw exception;
      }
        long longValue1 = restrictionTimeout;
        if (availablePuzzles == null) {
              JsonDataException exception = Util.missingProperty("availablePuzzles", "availablePuzzles", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"av…vailablePuzzles\", reader)");
              throw exception;
      }
        long longValue2 = availablePuzzles;
        if (configLimitsHash == null) {
              JsonDataException exception = Util.missingProperty("configLimitsHash", "configLimitsHash", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"co…onfigLimitsHash\", reader)");
              throw exception;
      }
        int intValue = configLimitsHash;
        // The arguments follow the table order. Swapping longValue and longValue1 would silently
        // exchange the two restriction values, since both are longs and the compiler would not
        // catch it.
        return new FeedLimitationModel(longValue, longValue1, longValue2, intValue);
}

  @Override
  public void toJson(JsonWriter writer, FeedLimitationModel value) throws IOException {
      ParamChecks.checkParameterIsNotNull(writer, "writer");
      // Null models are refused; nullSafe() is needed to write JSON null.
      if (value == null) {
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
}

       writer.beginObject();
        writer.name("restrictionTime");
    this.longAdapter.toJson(writer, Long.valueOf(value.getRestrictionTime()));
        writer.name("restrictionTimeout");
    this.longAdapter.toJson(writer, Long.valueOf(value.getRestrictionTimeout()));
        writer.name("availablePuzzles");
    this.longAdapter.toJson(writer, Long.valueOf(value.getAvailablePuzzles()));
        writer.name("configLimitsHash");
    this.intAdapter.toJson(writer, Integer.valueOf(value.getConfigLimitsHash()));
       writer.endObject();
}
}
