/*
 * Converts AckDto to and from a JSON object with a single boolean "ack" member. The constructor
 * builds the name options and a boolean adapter once. fromJson walks the object's members and
 * matches each name against the options, while toJson writes the one member back through the same
 * boolean adapter. Both directions reject null: a JSON null or an absent "ack" raises
 * JsonDataException, and a null AckDto passed to toJson raises NullPointerException.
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

public final class AckDtoJsonAdapter extends JsonAdapter<AckDto> {
  /**
   * Index 0 of these options is "ack"; selectName returns that index, or -1 for any other name.
   */
  public final JsonReader.Options options;

  public final JsonAdapter<Boolean> booleanAdapter;

  public AckDtoJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkParameterNotNull(moshi, "moshi");
    JsonReader.Options selectOptions = JsonReader.Options.of("ack");
    ParamChecks.checkNotNullValue(selectOptions, "JsonReader.Options.of(\"ack\")");
    options = selectOptions;
    JsonAdapter<Boolean> adapter = moshi.adapter(boolean.class, EmptySet.INSTANCE, "ack");
    ParamChecks.checkNotNullValue(adapter,
        "moshi.adapter(Boolean::c… emptySet(),\n      \"ack\")");
    booleanAdapter = adapter;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(31);
    sb.append("GeneratedJsonAdapter");
    sb.append('(');
    sb.append("AckDto");
    sb.append(')');
    String result = sb.toString();
    ParamChecks.checkNotNullValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  @Override
  public AckDto fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkParameterNotNull(reader, "reader");
    Boolean ack = null;
    reader.beginObject();
    while (reader.hasNext()) {
      int index = reader.selectName(options);
      // Unknown members are skipped, name and value, so extra payload fields are ignored. A
      // repeated "ack" overwrites the earlier one: {"ack":true,"ack":false} yields AckDto(false).
      if (index == -1) {
        reader.skipName();
        reader.skipValue();
      } else if (index == 0) {
        Boolean value = booleanAdapter.fromJson(reader);
        if (value != null) {
          ack = value.booleanValue();
        } else {
          JsonDataException error = Util.unexpectedNull("ack", "ack", reader);
          ParamChecks.checkNotNullValue(error, "Util.unexpectedNull(\"ack\u2026ack\",\n            reader)");
          throw error;
        }
      }
    }
    reader.endObject();
    // ack stays null only if no "ack" member appeared, so an empty object {} ends here with a
    // missing-property error.
    if (ack == null) {
      JsonDataException error = Util.missingProperty("ack", "ack", reader);
      ParamChecks.checkNotNullValue(error, "Util.missingProperty(\"ack\", \"ack\", reader)");
      throw error;
    }
    return new AckDto(ack.booleanValue());
  }

  @Override
  public void toJson(JsonWriter jsonWriter, AckDto ackDto) throws IOException {
    ParamChecks.checkParameterNotNull(jsonWriter, "writer");
    if (ackDto == null) {
      throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    } else {
      jsonWriter.beginObject();
      jsonWriter.name("ack");
      booleanAdapter.toJson(jsonWriter, Boolean.valueOf(ackDto.getAck()));
      jsonWriter.endObject();
    }
  }
}
