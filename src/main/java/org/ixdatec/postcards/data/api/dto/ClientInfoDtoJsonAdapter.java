/*
 * Converts ClientInfoDto to and from a JSON object with three string members: "username",
 * "password" and "nickname". One string adapter, built in the constructor, serves all three
 * members in both directions. fromJson collects each member into a local and skips unknown names,
 * then requires all three to be present and non-null before it builds the DTO. toJson writes the
 * members in a fixed order and rejects a null DTO.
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

public final class ClientInfoDtoJsonAdapter extends JsonAdapter<ClientInfoDto> {
  public final JsonReader.Options options;

  /**
   * Reused for username, password and nickname; every read goes through it, and a null result is
   * rejected right after.
   */
  public final JsonAdapter<String> stringAdapter;

  public ClientInfoDtoJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkParameterNotNull(moshi, "moshi");
    // Order matters: selectName returns 0 for "username", 1 for "password" and 2 for "nickname",
    // and the nested branches in fromJson test those indices.
    JsonReader.Options selectOptions = JsonReader.Options.of("username", "password", "nickname");
    ParamChecks.checkNotNullValue(selectOptions, "JsonReader.Options.of(\"u\u2026sword\",\n      \"nickname\")");
    options = selectOptions;
    JsonAdapter<String> adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "username");
    ParamChecks.checkNotNullValue(adapter,
        "moshi.adapter(String::cl\u2026ySet(),\n      \"username\")");
    stringAdapter = adapter;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(36);
    sb.append("GeneratedJsonAdapter");
    sb.append('(');
    sb.append("ClientInfoDto");
    sb.append(')');
    String result = sb.toString();
    ParamChecks.checkNotNullValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
    return result;
  }

  @Override
  public ClientInfoDto fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkParameterNotNull(reader, "reader");
    String username = null;
    String password = null;
    String nickname = null;
    reader.beginObject();
    while (reader.hasNext()) {
      int index = reader.selectName(options);
      // -1 marks an unrecognised name, which the final else skips along with its value; a repeated
      // known member overwrites its earlier value.
      if (index != -1) {
        if (index != 0) {
          if (index != 1) {
            if (index != 2) {
              continue;
            } else {
              nickname = stringAdapter.fromJson(reader);
              // A JSON null for a member fails at once with unexpectedNull rather than counting as
              // absent.
              if (nickname == null) {
                JsonDataException error = Util.unexpectedNull("nickname", "nickname", reader);
                ParamChecks.checkNotNullValue(error, "Util.unexpectedNull(\"nic\u2026      \"nickname\", reader)");
                throw error;
              }
            }
          } else {
            password = stringAdapter.fromJson(reader);
            if (password == null) {
              JsonDataException error = Util.unexpectedNull("password", "password", reader);
              ParamChecks.checkNotNullValue(error, "Util.unexpectedNull(\"pas\u2026      \"password\", reader)");
              throw error;
            }
          }
        } else {
          username = stringAdapter.fromJson(reader);
          if (username == null) {
            JsonDataException error = Util.unexpectedNull("username", "username", reader);
            ParamChecks.checkNotNullValue(error, "Util.unexpectedNull(\"use\u2026      \"username\", reader)");
            throw error;
          }
        }
      } else {
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    // The presence checks run in the order username, password, nickname, so {"nickname":"n"},
    // which lacks both of the first two, reports only username as missing.
    if (username == null) {
      JsonDataException error = Util.missingProperty("username", "username", reader);
      ParamChecks.checkNotNullValue(error, "Util.missingProperty(\"us\u2026ame\", \"username\", reader)");
      throw error;
    } else if (password == null) {
      JsonDataException error = Util.missingProperty("password", "password", reader);
      ParamChecks.checkNotNullValue(error, "Util.missingProperty(\"pa\u2026ord\", \"password\", reader)");
      throw error;
    } else if (nickname != null) {
      return new ClientInfoDto(username, password, nickname);
    } else {
      JsonDataException error = Util.missingProperty("nickname", "nickname", reader);
      ParamChecks.checkNotNullValue(error, "Util.missingProperty(\"ni\u2026ame\", \"nickname\", reader)");
      throw error;
    }
  }

  @Override
  public void toJson(JsonWriter jsonWriter, ClientInfoDto clientInfoDto) throws IOException {
    ParamChecks.checkParameterNotNull(jsonWriter, "writer");
    if (clientInfoDto == null) {
      throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    } else {
      // Members are written as username, password, nickname, whatever order they were read in.
      jsonWriter.beginObject();
      jsonWriter.name("username");
      stringAdapter.toJson(jsonWriter, clientInfoDto.getUsername());
      jsonWriter.name("password");
      stringAdapter.toJson(jsonWriter, clientInfoDto.getPassword());
      jsonWriter.name("nickname");
      stringAdapter.toJson(jsonWriter, clientInfoDto.getNickname());
      jsonWriter.endObject();
    }
  }
}
