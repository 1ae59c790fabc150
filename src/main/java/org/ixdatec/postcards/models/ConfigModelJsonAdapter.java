/*
 * Converts ConfigModel to and from a JSON object that holds a single nested object under the key
 * unpaidLimits. Reading and writing of that nested object are handed to whatever adapter Moshi
 * supplies for ConfigLimitsModel. This class opens and closes the outer object, skips unknown keys
 * and requires the key to be present and not null.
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

public final class ConfigModelJsonAdapter extends JsonAdapter<ConfigModel> {
   public final JsonReader.Options options;

   public final JsonAdapter<ConfigLimitsModel> configLimitsModelAdapter;

  public ConfigModelJsonAdapter(Moshi moshi) {
  super();
      ParamChecks.checkParameterIsNotNull(moshi, "moshi");
      JsonReader.Options opts = JsonReader.Options.of("unpaidLimits");
      ParamChecks.checkExpressionValueIsNotNull(opts, "JsonReader.Options.of(\"unpaidLimits\")");
this.options = opts;
      // The nested adapter is looked up once here and reused on every call, so the Moshi instance
      // must already be able to provide an adapter for ConfigLimitsModel.
      JsonAdapter adapter = moshi.adapter(ConfigLimitsModel.class, EmptySet.INSTANCE, "unpaidLimits");
      ParamChecks.checkExpressionValueIsNotNull(adapter, "moshi.adapter(ConfigLimi…ptySet(), \"unpaidLimits\")");
this.configLimitsModelAdapter = adapter;
}

  @Override
  public String toString() {
      ParamChecks.checkExpressionValueIsNotNull("GeneratedJsonAdapter(ConfigModel)", "StringBuilder(capacity).…builderAction).toString()");
      return "GeneratedJsonAdapter(ConfigModel)";
}

  /**
   * For {"unpaidLimits":{...},"other":0} the delegate reads the nested object and other is
   * skipped. Both {} and {"unpaidLimits":null} end in a JsonDataException: missingProperty in the
   * first case and unexpectedNull in the second.
   */
  @Override
  public ConfigModel fromJson(JsonReader reader) throws IOException {
      ParamChecks.checkParameterIsNotNull(reader, "reader");
       reader.beginObject();
        ConfigLimitsModel unpaidLimits = null;
          while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
              case -1:
                reader.skipName();
                reader.skipValue();
                break;
              case 0:
            // The delegate consumes the whole nested object, which leaves the reader at the next
            // outer key.
            ConfigLimitsModel unpaidLimitsTmp = this.configLimitsModelAdapter.fromJson(reader);
              if (unpaidLimitsTmp == null) {
                      JsonDataException exception = Util.unexpectedNull("unpaidLimits", "unpaidLimits", reader);
                      ParamChecks.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"unp…, \"unpaidLimits\", reader)");
                      throw exception;
            }
                unpaidLimits = unpaidLimitsTmp;
                break;
            default:

            }
        }

       reader.endObject();
        if (unpaidLimits == null) {
              JsonDataException exception = Util.missingProperty("unpaidLimits", "unpaidLimits", reader);
              ParamChecks.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"un…its\",\n            reader)");
              throw exception;
      }
       return new ConfigModel(unpaidLimits);
}

  @Override
  public void toJson(JsonWriter writer, ConfigModel value) throws IOException {
      ParamChecks.checkParameterIsNotNull(writer, "writer");
      // Null models are refused; wrap this adapter with nullSafe() to write JSON null.
      if (value == null) {
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
}

       writer.beginObject();
        writer.name("unpaidLimits");
    this.configLimitsModelAdapter.toJson(writer, value.getUnpaidLimits());
       writer.endObject();
}
}
