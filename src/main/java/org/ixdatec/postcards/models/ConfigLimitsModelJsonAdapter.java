/*
 * Converts ConfigLimitsModel to and from a JSON object with two long keys, doseItems and
 * doseTimeoutSec, using Moshi. fromJson matches keys against a prepared name table, reads each
 * value with one shared long adapter and requires both keys before building the model. toJson
 * writes the two keys back in the same order.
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

public final class ConfigLimitsModelJsonAdapter extends JsonAdapter<ConfigLimitsModel> {
   /**
    * Index 0 is doseItems and index 1 is doseTimeoutSec, matching the case labels in fromJson.
    */
   public final JsonReader.Options options;

   /**
    * One delegate serves both fields because both are longs; it was requested under the name
    * doseItems, which Moshi uses in error reports.
    */
   public final JsonAdapter<Long> longAdapter;

  public ConfigLimitsModelJsonAdapter(Moshi moshi) {
  super();
      ParamChecks.checkParameterIsNotNull(moshi, "moshi");
      JsonReader.Options opts = JsonReader.Options.of("doseItems", "doseTimeoutSec");
      ParamChecks.checkExpressionValueIsNotNull(opts, "JsonReader.Options.of(\"d…Items\", \"doseTimeoutSec\")");
this.options = opts;
      JsonAdapter adapter = moshi.adapter(long.class, EmptySet.INSTANCE, "doseItems");
      ParamChecks.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Long::clas…Set(),\n      \"doseItems\")");
this.longAdapter = adapter;
}

  @Override
  public String toString() {
      ParamChecks.checkExpressionValueIsNotNull("GeneratedJsonAdapter(ConfigLimitsModel)", "StringBuilder(capacity).…builderAction).toString()");
      return "GeneratedJsonAdapter(ConfigLimitsModel)";
}

  /**
   * For example, {"doseTimeoutSec":30,"doseItems":3} gives a model of 3 and 30, because values are
   * placed by key and not by position. Unknown keys are skipped, and a duplicate key keeps its
   * last value.
   */
  @Override
  public ConfigLimitsModel fromJson(JsonReader reader) throws IOException {
      ParamChecks.checkParameterIsNotNull(reader, "reader");
       reader.beginObject();
        Long doseItems = null;
        Long doseTimeoutSec = null;
          while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
              case -1:
                // selectName leaves an unmatched name unread, so the name is skipped before its
                // value.
                reader.skipName();
                reader.skipValue();
                break;
              case 0:
            Long doseItemsTmp = this.longAdapter.fromJson(reader);
              // A key present with an explicit null fails at once with a JsonDataException naming
              // the key, instead of being treated as missing.
              if (doseItemsTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("doseItems", "doseItems", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"dos…     \"doseItems\", reader)");
                      throw exception;
          }
                doseItems = (long) doseItemsTmp;
                break;
              case 1:
            Long doseTimeoutSecTmp = this.longAdapter.fromJson(reader);
              if (doseTimeoutSecTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("doseTimeoutSec", "doseTimeoutSec", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"dos…\"doseTimeoutSec\", reader)");
                      throw exception;
            }
                doseTimeoutSec = (long) doseTimeoutSecTmp;
                break;
            default:

            }
        }

       reader.endObject();
        // A key never seen leaves its holder null. doseItems is checked before doseTimeoutSec, so
        // if both are absent the error names doseItems.
        if (doseItems == null) {
              JsonDataException exception = Util.missingProperty("doseItems", "doseItems", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"do…ms\", \"doseItems\", reader)");
              throw exception;
      }
        long longValue = doseItems;
        if (doseTimeoutSec == null) {
              JsonDataException exception = Util.missingProperty("doseTimeoutSec", "doseTimeoutSec", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"do…\"doseTimeoutSec\", reader)");
              throw exception;
      }
        long longValue1 = doseTimeoutSec;
        return new ConfigLimitsModel(longValue, longValue1);
}

  @Override
  public void toJson(JsonWriter writer, ConfigLimitsModel value) throws IOException {
      ParamChecks.checkParameterIsNotNull(writer, "writer");
      // Null models are refused; nullSafe() must wrap this adapter to write JSON null.
      if (value == null) {
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
}

       writer.beginObject();
        writer.name("doseItems");
    this.longAdapter.toJson(writer, Long.valueOf(value.getDoseItems()));
        writer.name("doseTimeoutSec");
    this.longAdapter.toJson(writer, Long.valueOf(value.getDoseTimeoutSec()));
       writer.endObject();
}
}
