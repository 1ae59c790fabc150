package org.ixdatec.postcards.data.api.dto;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import kotlin.collections.EmptySet;

import unnamed.JsonUtil;
import unnamed.JsonWriter;
import unnamed.Moshi;
import unnamed.ParamChecks;
import unnamed.TypeAdapterHolder;

/**
 * Maps AckDto to and from {"ack": true|false}. The key is required and may not be JSON null.
 */
public final class AckDtoJsonAdapter extends TypeAdapterHolder<AckDto> {
  public final JsonReader.Options options;

  public final TypeAdapterHolder<Boolean> booleanAdapter;

  public AckDtoJsonAdapter(Moshi moshi) {
    ParamChecks.checkParameterNotNull(moshi, "moshi");
    super();
    JsonReader.Options selectOptions = JsonReader.Options.of("ack");
    ParamChecks.checkNotNullValue(selectOptions, "JsonReader.Options.of(\"ack\")");
    options = selectOptions;
    TypeAdapterHolder<Boolean> adapter = moshi.adapter(boolean.class, EmptySet.INSTANCE, "ack");
    ParamChecks.checkNotNullValue(adapter,
        "moshi.adapter(Boolean::c… emptySet(),\n      \"ack\")");
    booleanAdapter = adapter;
  }

  @Override
  public String toString() {
    // The result is "GeneratedJsonAdapter(AckDto)", which is 28 chars. The capacity only presizes
    // the builder.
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
  public AckDto fromJson(JsonReader reader) {
    ParamChecks.checkParameterNotNull(reader, "reader");
    // Boxed so that null means the key was not seen. It is checked after the loop.
    Boolean ack = null;
    reader.e();
    while (reader.o()) {
      int index = reader.G(options);
      if (index == -1) {
        reader.I();
        reader.J();
      } else if (index == 0) {
        Boolean value = booleanAdapter.fromJson(reader);
        if (value != null) {
          // If the key repeats, the last value wins.
          ack = value.booleanValue();
        } else {
          JsonDataException error = JsonUtil.unexpectedNull("ack", "ack", reader);
          ParamChecks.checkNotNullValue(error, "Util.unexpectedNull(\"ack\u2026ack\",\n            reader)");
          throw error;
        }
      }
    }
    reader.h();
    // An absent key throws missingProperty, while an explicit null has already thrown
    // unexpectedNull inside the loop.
    if (ack == null) {
      JsonDataException error = JsonUtil.missingProperty("ack", "ack", reader);
      ParamChecks.checkNotNullValue(error, "Util.missingProperty(\"ack\", \"ack\", reader)");
      throw error;
    }
    return new AckDto(ack.booleanValue());
  }

  @Override
  public void toJson(JsonWriter jsonWriter, AckDto ackDto) {
    ParamChecks.checkParameterNotNull(jsonWriter, "writer");
    // A null value throws. Nullable values must be wrapped before writing.
    if (ackDto == null) {
      throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    } else {
      jsonWriter.e();
      jsonWriter.r("ack");
      booleanAdapter.toJson(jsonWriter, Boolean.valueOf(ackDto.getAck()));
      jsonWriter.l();
    }
  }
}
