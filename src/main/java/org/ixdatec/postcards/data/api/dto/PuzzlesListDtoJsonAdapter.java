/*
 * Reads and writes one page of a puzzle listing. A page has a required list of puzzles under
 * items, a required sorting_type_key string, and an optional next_cursor string. Each puzzle goes
 * through the adapter Moshi supplies for PuzzleDto, which makes this the outermost of the DTO
 * adapters here. next_cursor is the only key that may be null or absent; in either case the page's
 * cursor is null. Like the other adapters, fromJson skips unknown keys and checks the required
 * keys after the object is closed.
 */
package org.ixdatec.postcards.data.api.dto;

import java.io.IOException;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.util.List;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import unnamed.ParamChecks;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

public final class PuzzlesListDtoJsonAdapter extends JsonAdapter<PuzzlesListDto> {
  public final JsonReader.Options options;

  public final JsonAdapter<List<PuzzleDto>> listOfPuzzleDtoAdapter;

  public final JsonAdapter<String> stringAdapter;

  public final JsonAdapter<String> nullableStringAdapter;

  public PuzzlesListDtoJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkNotNullParameter(moshi, "moshi");

    // Case indices in fromJson: items is 0, sorting_type_key is 1, next_cursor is 2.
    JsonReader.Options of = JsonReader.Options.of("items", "sorting_type_key", "next_cursor");
    ParamChecks.checkNotNullExpressionValue(of, "JsonReader.Options.of(\"i…ey\",\n      \"next_cursor\")");
    this.options = of;

    JsonAdapter<List<PuzzleDto>> adapter = moshi.adapter(
            (Types.newParameterizedType(List.class, PuzzleDto.class)),
            (EmptySet.INSTANCE),
            ("items")
    );
    ParamChecks.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…mptySet(),\n      \"items\")");
    this.listOfPuzzleDtoAdapter = adapter;

    // This delegate is used for sorting_type_key, whose value fromJson rejects when it is null.
    JsonAdapter<String> adapter1 = moshi.adapter(
            (String.class),
            (EmptySet.INSTANCE),
            ("sorting_type_key")
    );
    ParamChecks.checkNotNullExpressionValue(adapter1, "moshi.adapter(String::cl…      \"sorting_type_key\")");
    this.stringAdapter = adapter1;

    // Both string delegates are requested for the same String type. They differ only in how
    // fromJson treats their results: here a null is kept. The name "nextCursor" is the one given
    // for this lookup, not the JSON key next_cursor.
    JsonAdapter<String> adapter2 = moshi.adapter(
            (String.class),
            (EmptySet.INSTANCE),
            ("nextCursor")
    );
    ParamChecks.checkNotNullExpressionValue(adapter2, "moshi.adapter(String::cl…emptySet(), \"nextCursor\")");
    this.nullableStringAdapter = adapter2;
  }

  @Override
  public String toString() {
    ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(PuzzlesListDto)", "StringBuilder(capacity).…builderAction).toString()");
    return ("GeneratedJsonAdapter(PuzzlesListDto)");
  }

  @Override
  public PuzzlesListDto fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    List<PuzzleDto> items = null;
    String sortingType = null;
    String nextCursor = null;

    // Keys may arrive in any order, and if one repeats, its last value wins.
    while (reader.hasNext()) {
      switch (reader.selectName(options)) {
        case -1:
          reader.skipName();
          reader.skipValue();
          break;

        case 0:
          items = listOfPuzzleDtoAdapter.fromJson(reader);
          if (items == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("items"), ("items"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"ite…         \"items\", reader)");
            throw unexpectedNull;
          }
          break;

        case 1:
          sortingType = stringAdapter.fromJson(reader);
          if (sortingType == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("sorting_type_key"), ("sorting_type_key"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"sor…orting_type_key\", reader)");
            throw unexpectedNull;
          }
          break;

        // There is no null check here, so a JSON null for next_cursor is kept as null, the same
        // result as leaving the key out.
        case 2:
          nextCursor = nullableStringAdapter.fromJson(reader);
          break;

        default:
          break;
      }
    }
    reader.endObject();

    // items is checked before sorting_type_key, and next_cursor has no presence check at all. For
    // example, {"items": [], "sorting_type_key": "new"} parses into an empty page with a null
    // cursor.
    if (items == null) {
      JsonDataException missingProperty = Util.missingProperty("items", "items", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"items\", \"items\", reader)");
      throw missingProperty;
    }

    if (sortingType == null) {
      JsonDataException missingProperty = Util.missingProperty("sorting_type_key", "sorting_type_key", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"so…orting_type_key\", reader)");
      throw missingProperty;
    }

    // An empty items list is valid; only a missing or null list fails.
    return new PuzzlesListDto(
            /* items */ items,
            /* sorting_type_key */  sortingType,

            /* next_cursor */  nextCursor
    );
  }

  @Override
  public void toJson(JsonWriter writer, PuzzlesListDto value) throws IOException {
     ParamChecks.checkNotNullParameter(writer, "writer");
     // A null page is rejected instead of being written as JSON null.
     if (value == null)
       throw new NullPointerException(
               "value was null! Wrap in "+".nullSafe() to write nullable values."
       );

    // The next_cursor name is always written, and its value, which may be null, is passed
    // unchanged to the string delegate for that key.
    writer.beginObject();
    writer.name("items");
    listOfPuzzleDtoAdapter.toJson(writer, value.getItems());
    writer.name("sorting_type_key");
    stringAdapter.toJson(writer, value.getSorting_type_key());
    writer.name("next_cursor");
    nullableStringAdapter.toJson(writer, value.getNextCursor());
    writer.endObject();
  }
}
