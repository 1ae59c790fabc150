/*
 * Converts ConfigDto to and from a JSON object whose one member, "unpaid_limits", is itself an
 * object. Parsing of that nested object is delegated to an adapter that the Moshi instance
 * supplies for ConfigLimitsDto, and writing goes back through the same adapter. The shape of the
 * limits object is therefore defined there and not here. Unknown members are skipped, and a null
 * or absent "unpaid_limits" raises JsonDataException.
 */
package org.ixdatec.postcards.data.api.dto;

import java.io.IOException;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import kotlin.collections.EmptySet;

import com.squareup.moshi.internal.Util;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import unnamed.ParamChecks;
import com.squareup.moshi.JsonAdapter;

public final class ConfigDtoJsonAdapter extends JsonAdapter<ConfigDto> {
  public final JsonReader.Options options;

  public final JsonAdapter<ConfigLimitsDto> configLimitsDtoAdapter;

  public ConfigDtoJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkParameterNotNull(moshi, "moshi");
    JsonReader.Options selectOptions = JsonReader.Options.of("unpaid_limits");
    ParamChecks.checkNotNullValue(selectOptions, "JsonReader.Options.of(\"unpaid_limits\")");
    options = selectOptions;
    // Obtained from Moshi at construction, so the Moshi instance must already be able to produce a
    // ConfigLimitsDto adapter when this adapter is created.
    JsonAdapter<ConfigLimitsDto> adapter = moshi.adapter(ConfigLimitsDto.class, EmptySet.INSTANCE, "unpaid_limits");
    ParamChecks.checkNotNullValue(adapter,
        "moshi.adapter(ConfigLimi\u2026tySet(), \"unpaid_limits\")");
    configLimitsDtoAdapter = adapter;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(32);
    sb.append("GeneratedJsonAdapter");
    sb.append('(');
    sb.append("ConfigDto");
    sb.append(')');
    String result = sb.toString();
    ParamChecks.checkNotNullValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  @Override
  public ConfigDto fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkParameterNotNull(reader, "reader");
    ConfigLimitsDto configLimitsDto = null;
    reader.beginObject();
    while (reader.hasNext()) {
      int index = reader.selectName(options);
      if (index == -1) {
        reader.skipName();
        reader.skipValue();
      } else if (index == 0) {
        // The nested adapter consumes the whole inner object; a repeated "unpaid_limits" replaces
        // the earlier result.
        configLimitsDto = configLimitsDtoAdapter.fromJson(reader);
        if (configLimitsDto == null) {
          JsonDataException error = Util.unexpectedNull("unpaid_limits", "unpaid_limits", reader);
          ParamChecks.checkNotNullValue(error, "Util.unexpectedNull(\"unp\u2026 \"unpaid_limits\", reader)");
          throw error;
        }
      }
    }
    reader.endObject();
    // For example, {"unpaid_limits":{...}} returns a ConfigDto, while {} or {"other":1} reaches
    // the missing-property error below.
    if (configLimitsDto != null) {
      return new ConfigDto(configLimitsDto);
    }
    JsonDataException error = Util.missingProperty("unpaid_limits", "unpaid_limits", reader);
    ParamChecks.checkNotNullValue(error, "Util.missingProperty(\"un\u2026 \"unpaid_limits\", reader)");
    throw error;
  }

  @Override
  public void toJson(JsonWriter jsonWriter, ConfigDto configDto) throws IOException {
    ParamChecks.checkParameterNotNull(jsonWriter, "writer");
    // Null is rejected here; a caller that needs null output has to wrap this adapter with
    // nullSafe(), as the message says.
    if (configDto == null) {
      throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    } else {
      jsonWriter.beginObject();
      jsonWriter.name("unpaid_limits");
      configLimitsDtoAdapter.toJson(jsonWriter, configDto.getUnpaid_limits());
      jsonWriter.endObject();
    }
  }
}
