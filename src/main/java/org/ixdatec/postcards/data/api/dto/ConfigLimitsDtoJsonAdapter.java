/*
 * Converts ConfigLimitsDto to and from a JSON object with two whole-number members, "dose_items"
 * and "dose_timeout_sec". A single adapter for the primitive long type reads and writes both
 * members. fromJson gathers each member into a nullable Long so that absence can be told apart
 * from a value, skips unknown names, and builds the DTO only once both members are present. toJson
 * boxes the DTO's two longs and writes them in a fixed order.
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

public final class ConfigLimitsDtoJsonAdapter extends JsonAdapter<ConfigLimitsDto> {
  public final JsonReader.Options options;

  public final JsonAdapter<Long> longAdapter;

  public ConfigLimitsDtoJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkParameterNotNull(moshi, "moshi");
    // selectName maps "dose_items" to 0 and "dose_timeout_sec" to 1; any other name yields -1.
    JsonReader.Options selectOptions = JsonReader.Options.of("dose_items", "dose_timeout_sec");
    ParamChecks.checkNotNullValue(selectOptions, "JsonReader.Options.of(\"d\u2026ems\", \"dose_timeout_sec\")");
    options = selectOptions;
    // Requested for Long.TYPE, the primitive long, and reused for both members.
    JsonAdapter<Long> adapter = moshi.adapter(Long.TYPE, EmptySet.INSTANCE, "dose_items");
    ParamChecks.checkNotNullValue(adapter,
        "moshi.adapter(Long::clas\u2026et(),\n      \"dose_items\")");
    longAdapter = adapter;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(40);
    sb.append("GeneratedJsonAdapter");
    sb.append('(');
    sb.append("ConfigLimitsDto");
    sb.append(')');
    String result = sb.toString();
    ParamChecks.checkNotNullValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  @Override
  public ConfigLimitsDto fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkParameterNotNull(reader, "reader");
    // Boxed locals start as null to mark a member as not seen yet; a zero value, as in
    // {"dose_items":0}, still counts as present and passes the checks.
    Long doseItems = null;
    Long doseTimeoutSec = null;
    reader.beginObject();
    while (reader.hasNext()) {
      int index = reader.selectName(options);
      if (index != -1) {
        if (index != 0) {
          if (index != 1) {
            continue;
          } else {
            doseTimeoutSec = longAdapter.fromJson(reader);
            if (doseTimeoutSec == null) {
              JsonDataException error = Util.unexpectedNull("dose_timeout_sec", "dose_timeout_sec", reader);
              ParamChecks.checkNotNullValue(error, "Util.unexpectedNull(\"dos\u2026ose_timeout_sec\", reader)");
              throw error;
            }
          }
        } else {
          doseItems = longAdapter.fromJson(reader);
          if (doseItems == null) {
            JsonDataException error = Util.unexpectedNull("dose_items", "dose_items", reader);
            ParamChecks.checkNotNullValue(error, "Util.unexpectedNull(\"dos\u2026    \"dose_items\", reader)");
            throw error;
          }
        }
      } else {
        // Unrecognised members are skipped in full, including values that are nested objects or
        // arrays.
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    // dose_items is checked before dose_timeout_sec, so {"dose_timeout_sec":30} and {} both report
    // dose_items as missing, while {"dose_items":5} reports dose_timeout_sec.
    if (doseItems == null) {
      JsonDataException error = Util.missingProperty("dose_items", "dose_items", reader);
      ParamChecks.checkNotNullValue(error, "Util.missingProperty(\"do\u2026s\", \"dose_items\", reader)");
      throw error;
    }
    long doseItemsValue = doseItems.longValue();
    if (doseTimeoutSec != null) {
      return new ConfigLimitsDto(doseItemsValue, doseTimeoutSec.longValue());
    }
    JsonDataException error = Util.missingProperty("dose_timeout_sec", "dose_timeout_sec", reader);
    ParamChecks.checkNotNullValue(error, "Util.missingProperty(\"do…ose_timeout_sec\", reader)");
    throw error;
  }

  @Override
  public void toJson(JsonWriter jsonWriter, ConfigLimitsDto configLimitsDto) throws IOException {
    ParamChecks.checkParameterNotNull(jsonWriter, "writer");
    if (configLimitsDto == null) {
      throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    } else {
      jsonWriter.beginObject();
      jsonWriter.name("dose_items");
      // The output holds exactly these two members in this order, e.g.
      // {"dose_items":5,"dose_timeout_sec":30}.
      longAdapter.toJson(jsonWriter, Long.valueOf(configLimitsDto.getDose_items()));
      jsonWriter.name("dose_timeout_sec");
      longAdapter.toJson(jsonWriter, Long.valueOf(configLimitsDto.getDose_timeout_sec()));
      jsonWriter.endObject();
    }
  }
}
