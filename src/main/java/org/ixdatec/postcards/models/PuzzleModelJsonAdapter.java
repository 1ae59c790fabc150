/*
 * Converts PuzzleModel values to and from a JSON object with the keys id, imageUrl, imageVersion,
 * backUrl, backVersion, segments, segmentsVersion and sticker, using Moshi. The constructor looks
 * up one delegate adapter per field type from the given Moshi and builds the key table. fromJson
 * and toJson then share these final fields, so an instance holds no per-call state. fromJson
 * gathers each key into a local, then checks that all seven keys other than sticker appeared
 * before building the model and setting its sticker. toJson always writes all eight keys in the
 * same fixed order.
 */
package org.ixdatec.postcards.models;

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

public final class PuzzleModelJsonAdapter extends JsonAdapter<PuzzleModel> {
  /**
   * Positions 0 to 7 of this table are the case labels in fromJson, so changing the order of names
   * in the constructor without renumbering the cases would read values into the wrong fields.
   */
  public final JsonReader.Options options;

  /**
   * Shared by the four long keys: id, imageVersion, backVersion and segmentsVersion.
   */
  public final JsonAdapter<Long> longAdapter;

  /**
   * Shared by imageUrl and backUrl.
   */
  public final JsonAdapter<String> stringAdapter;

  public final JsonAdapter<List<PuzzleSegmentModel>> listOfPuzzleSegmentModelAdapter;

  /**
   * The only delegate whose null result fromJson accepts without error.
   */
  public final JsonAdapter<PuzzleStickerModel> nullablePuzzleStickerModelAdapter;

  public PuzzleModelJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts =
        JsonReader.Options.of("id", "imageUrl", "imageVersion", "backUrl", "backVersion",
            "segments", "segmentsVersion", "sticker"
            );
    ParamChecks.checkNotNullExpressionValue(opts,
        "JsonReader.Options.of(\"i…mentsVersion\", \"sticker\")");
    this.options = opts;
    // The empty set asks for an adapter with no qualifier annotations; the same pattern is used
    // for every delegate below.
    JsonAdapter<Long> idAdapter = moshi.adapter(long.class, EmptySet.INSTANCE,
    "id");
    ParamChecks.checkNotNullExpressionValue(idAdapter,
        "moshi.adapter(Long::class.java, emptySet(), \"id\")");
    this.longAdapter = idAdapter;
    JsonAdapter<String> imageUrlAdapter = moshi.adapter(String.class, EmptySet.INSTANCE,
    "imageUrl");
    ParamChecks.checkNotNullExpressionValue(imageUrlAdapter,
        "moshi.adapter(String::cl…ySet(),\n      \"imageUrl\")");
    this.stringAdapter = imageUrlAdapter;
    JsonAdapter<List<PuzzleSegmentModel>> segmentsAdapter = moshi.adapter(Types.newParameterizedType(List.class,
            PuzzleSegmentModel.class), EmptySet.INSTANCE, "segments");
    ParamChecks.checkNotNullExpressionValue(segmentsAdapter,
        "moshi.adapter(Types.newP…  emptySet(), \"segments\")");
    this.listOfPuzzleSegmentModelAdapter = segmentsAdapter;
    JsonAdapter<PuzzleStickerModel> stickerAdapter = moshi.adapter(PuzzleStickerModel.class, EmptySet.INSTANCE, "sticker");
    ParamChecks.checkNotNullExpressionValue(stickerAdapter, "moshi.adapter(PuzzleStic…a, emptySet(), \"sticker\")");
    this.nullablePuzzleStickerModelAdapter = stickerAdapter;
  }

  @Override
  public String toString() {
    ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(PuzzleModel)", "StringBuilder(capacity).…builderAction).toString()");
    return "GeneratedJsonAdapter(PuzzleModel)";
  }

  @Override
  public PuzzleModel fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    // Boxed locals start at null so that, after the loop, null means the key never appeared. A key
    // present with a JSON null is rejected inside the loop, so the two cases end in different
    // errors: unexpectedNull versus missingProperty.
    Long id = null;
    Long imageVersion = null;
    Long backVersion = null;
    Long segmentsVersion = null;
    String imageUrl = null;
    String backUrl = null;
    List<PuzzleSegmentModel> segments = null;
    PuzzleStickerModel stickerValue = null;
    // Records whether the sticker key was seen at all, because stickerValue alone cannot tell an
    // explicit JSON null from an absent key.
    boolean sticker = false;
    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        // No match in the table: selectName leaves the name unread, so both the name and its value
        // are skipped, which lets unknown keys pass without error.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          Long idValue = this.longAdapter.fromJson(reader);
          if (idValue == null) {
            JsonDataException e = Util.unexpectedNull("id", "id", reader);
            ParamChecks.checkNotNullExpressionValue(e, "Util.unexpectedNull(\"id\", \"id\", reader)");
            throw e;
          }
          // A repeated key simply overwrites the earlier value, so the last occurrence wins.
          id = idValue.longValue();
          break;
        case 1:
          imageUrl = this.stringAdapter.fromJson(reader);
          if (imageUrl == null) {
            JsonDataException e = Util.unexpectedNull("imageUrl", "imageUrl", reader);
            ParamChecks.checkNotNullExpressionValue(e, "Util.unexpectedNull(\"ima…      \"imageUrl\", reader)");
            throw e;
          }
          break;
        case 2:
          Long imageVersionValue = this.longAdapter.fromJson(reader);
          if (imageVersionValue == null) {
            JsonDataException e = Util.unexpectedNull("imageVersion", "imageVersion", reader);
            ParamChecks.checkNotNullExpressionValue(e, "Util.unexpectedNull(\"ima…, \"imageVersion\", reader)");
            throw e;
          }
          imageVersion = imageVersionValue.longValue();
          break;
        case 3:
          backUrl = this.stringAdapter.fromJson(reader);
          if (backUrl == null) {
            JsonDataException e = Util.unexpectedNull("backUrl", "backUrl",
                reader);
            ParamChecks.checkNotNullExpressionValue(e, "Util.unexpectedNull(\"bac…       \"backUrl\", reader)");
            throw e;
          }
          break;
        case 4:
          Long backVersionValue = this.longAdapter.fromJson(reader);
          if (backVersionValue == null) {
            JsonDataException e = Util.unexpectedNull("backVersion", "backVersion", reader);
            ParamChecks.checkNotNullExpressionValue(e, "Util.unexpectedNull(\"bac…   \"backVersion\", reader)");
            throw e;
          }
          backVersion = backVersionValue.longValue();
          break;
        case 5:
          segments = this.listOfPuzzleSegmentModelAdapter.fromJson(reader);
          if (segments == null) {
            JsonDataException e = Util.unexpectedNull("segments", "segments", reader);
            ParamChecks.checkNotNullExpressionValue(e, "Util.unexpectedNull(\"seg…nts\", \"segments\", reader)");
            throw e;
          }
          break;
        case 6:
          Long segmentsVersionValue = this.longAdapter.fromJson(reader);
          if (segmentsVersionValue == null) {
            JsonDataException e =  Util.unexpectedNull("segmentsVersion", "segmentsVersion", reader);
            ParamChecks.checkNotNullExpressionValue(e, "Util.unexpectedNull(\"seg…segmentsVersion\", reader)");
            throw e;
          }
          segmentsVersion = segmentsVersionValue.longValue();
          break;
        case 7:
          // Unlike the other keys, a null here is kept, and the flag is set even then.
          stickerValue = this.nullablePuzzleStickerModelAdapter.fromJson(reader);
          sticker = true;
      }
    }
    reader.endObject();
    // The required keys are checked in this order, so when several are missing only the first one
    // in this sequence is reported.
    if (id == null) {
      JsonDataException e = Util.missingProperty("id", "id", reader);
      ParamChecks.checkNotNullExpressionValue(e, "Util.missingProperty(\"id\", \"id\", reader)");
      throw e;
    }
    long longValue = id.longValue();
    if (imageUrl == null) {
      JsonDataException e = Util.missingProperty("imageUrl", "imageUrl", reader);
      ParamChecks.checkNotNullExpressionValue(e, "Util.missingProperty(\"im…Url\", \"imageUrl\", reader)");
      throw e;
    }
    if (imageVersion == null) {
      JsonDataException e = Util.missingProperty("imageVersion", "imageVersion", reader);
      ParamChecks.checkNotNullExpressionValue(e, "Util.missingProperty(\"im…ion\",\n            reader)");
      throw e;
    }
    long longValue1 = imageVersion.longValue();
    if (backUrl == null) {
      JsonDataException e = Util.missingProperty("backUrl", "backUrl", reader);
      ParamChecks.checkNotNullExpressionValue(e, "Util.missingProperty(\"backUrl\", \"backUrl\", reader)");
      throw e;
    }
    if (backVersion == null) {
      JsonDataException e = Util.missingProperty("backVersion", "backVersion", reader);
      ParamChecks.checkNotNullExpressionValue(e, "Util.missingProperty(\"ba…ion\",\n            reader)");
      throw e;
    }
    long longValue2 = backVersion.longValue();
    if (segments == null) {
      JsonDataException e = Util.missingProperty("segments", "segments", reader);
      ParamChecks.checkNotNullExpressionValue(e, "Util.missingProperty(\"se…nts\", \"segments\", reader)");
      throw e;
    }
    if (segmentsVersion == null) {
      JsonDataException e = Util.missingProperty("segmentsVersion", "segmentsVersion", reader);
      ParamChecks.checkNotNullExpressionValue(e, "Util.missingProperty(\"se…segmentsVersion\", reader)");
      throw e;
    }
    long longValue3 = segmentsVersion.longValue();
    // The constructor takes no sticker, so it is applied afterwards.
    PuzzleModel puzzle = new PuzzleModel(longValue, imageUrl, longValue1, backUrl, longValue2, segments, longValue3);
    // With "sticker": null the sticker becomes null; with no sticker key at all, the value the
    // constructor left in place is written back unchanged.
    puzzle.setSticker(sticker ? stickerValue : puzzle.getSticker());
    return puzzle;
  }

  @Override
  public void toJson(JsonWriter writer, PuzzleModel value) throws IOException {
    ParamChecks.checkNotNullParameter(writer, "writer");
    // A null model is refused rather than written as JSON null; callers needing that must use the
    // nullSafe wrapper named in the message.
    if (value == null) {
      throw new NullPointerException("value was null! Wrap in " +
          ".nullSafe() to write nullable values.");
    } else {
      // Every key is written, including sticker, in the same order as the key table.
      writer.beginObject();
      writer.name("id");
      this.longAdapter.toJson(writer, value.getId());
      writer.name("imageUrl");
      this.stringAdapter.toJson(writer, value.getImageUrl());
      writer.name("imageVersion");
      this.longAdapter.toJson(writer, value.getImageVersion());
      writer.name("backUrl");
      this.stringAdapter.toJson(writer, value.getBackUrl());
      writer.name("backVersion");
      this.longAdapter.toJson(writer, value.getBackVersion());
      writer.name("segments");
      this.listOfPuzzleSegmentModelAdapter.toJson(writer, value.getSegments());
      writer.name("segmentsVersion");
      this.longAdapter.toJson(writer, value.getSegmentsVersion());
      writer.name("sticker");
      // The sticker is handed to its delegate as is, even when null.
      this.nullablePuzzleStickerModelAdapter.toJson(writer, value.getSticker());
      writer.endObject();
    }
  }
}
