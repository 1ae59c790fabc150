/*
 * Converts PuzzleStickerModel values to and from a JSON object with the keys textUrl, imageUrl and
 * enabled, using Moshi. Unlike the other model adapters here, fromJson requires no key. Both URLs
 * may be null or absent, and enabled is taken from JSON only when present. toJson writes all three
 * keys.
 */
package org.ixdatec.postcards.models;

import java.io.IOException;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import kotlin.collections.EmptySet;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import unnamed.ParamChecks;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.internal.Util;

public final class PuzzleStickerModelJsonAdapter extends JsonAdapter<PuzzleStickerModel> {
  public final JsonReader.Options options;

  /**
   * Shared by textUrl and imageUrl; fromJson keeps whatever it returns, null included.
   */
  public final JsonAdapter<String> nullableStringAdapter;

  public final JsonAdapter<Boolean> booleanAdapter;

  public PuzzleStickerModelJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts = JsonReader.Options.of("textUrl",
        "imageUrl", "enabled");
    ParamChecks.checkNotNullExpressionValue(opts,
        "JsonReader.Options.of(\"t…\", \"imageUrl\", \"enabled\")");
    this.options = opts;
    JsonAdapter<String> textUrlAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "textUrl");
    ParamChecks.checkNotNullExpressionValue(textUrlAdapter,
        "moshi.adapter(String::cl…   emptySet(), \"textUrl\")");
    this.nullableStringAdapter = textUrlAdapter;
    JsonAdapter<Boolean> enabledAdapter = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "enabled");
    ParamChecks.checkNotNullExpressionValue(enabledAdapter, "moshi.adapter(Boolean::c…tySet(),\n      \"enabled\")");
    this.booleanAdapter = enabledAdapter;
  }

  @Override
  public String toString() {
    ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(PuzzleStickerModel)", "StringBuilder(capacity).…builderAction).toString()");
    return "GeneratedJsonAdapter(PuzzleStickerModel)";
  }

  @Override
  public PuzzleStickerModel fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    String textUrl = null;
    String imageUrl = null;
    Boolean enabled = null;
    while (reader.hasNext()) {
      // Index 0 is textUrl, 1 is imageUrl and 2 is enabled, matching the order of the key table;
      // -1 means no match.
      int index = reader.selectName(this.options);
      Boolean enabledValue;
      if (index == -1) {
        // selectName leaves an unknown name unread, so name and value are skipped together.
        reader.skipName();
        reader.skipValue();
      } else if (index == 0) {
        textUrl = this.nullableStringAdapter.fromJson(reader);
      } else if (index == 1) {
        imageUrl = this.nullableStringAdapter.fromJson(reader);
      } else if (index == 2) {
        enabledValue = this.booleanAdapter.fromJson(reader);
        // Only enabled rejects an explicit JSON null; the URL keys accept it.
        if (enabledValue == null) {
          JsonDataException e = Util.unexpectedNull("enabled", "enabled", reader);
          ParamChecks.checkNotNullExpressionValue(e,
              "Util.unexpectedNull(\"ena…       \"enabled\", reader)");
          throw e;
        }
        enabled = enabledValue ;
      }
    }
    reader.endObject();
    // Both URLs are null here when their keys were absent.
    PuzzleStickerModel sticker = new PuzzleStickerModel(textUrl, imageUrl);
    // Keeps the constructor's default when enabled was absent. {"textUrl":"a"} yields textUrl "a",
    // imageUrl null and enabled true, while {"enabled":false} yields a disabled sticker with both
    // URLs null.
    sticker.setEnabled(enabled != null ? enabled : sticker.getEnabled());
    return sticker;
  }

  @Override
  public void toJson(JsonWriter writer, PuzzleStickerModel value) throws IOException {
    ParamChecks.checkNotNullParameter(writer, "writer");
    // A null model is refused rather than written as JSON null; the message points callers to
    // nullSafe.
    if (value == null) {
      throw new NullPointerException("value was null! Wrap in " +
          ".nullSafe() to write nullable values.");
    } else {
      writer.beginObject();
      writer.name("textUrl");
      this.nullableStringAdapter.toJson(writer, value.getTextUrl());
      writer.name("imageUrl");
      this.nullableStringAdapter.toJson(writer, value.getImageUrl());
      writer.name("enabled");
      this.booleanAdapter.toJson(writer, value.getEnabled());
      writer.endObject();
    }
  }
}
