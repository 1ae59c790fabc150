/*
 * Maps a puzzle JSON object with nine keys to and from a PuzzleDto: an id, front and back image
 * URLs each paired with a version number, a list of segments with its own version, and two
 * stickers. Seven keys are required and must not be null; label_sticker and stamp_sticker may be
 * absent or null, and in that case they stay null in the result. Four delegates from Moshi cover
 * the value types, and the Long and String delegates are each shared by several keys. fromJson
 * fills one local per key while it scans the object, then validates the required keys in a fixed
 * order before calling the constructor.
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

public final class PuzzleDtoJsonAdapter extends JsonAdapter<PuzzleDto> {
  public final JsonReader.Options options;

  public final JsonAdapter<Long> longAdapter;

  public final JsonAdapter<String> stringAdapter;

  public final JsonAdapter<List<PuzzleSegmentDto>> listOfPuzzleSegmentDtoAdapter;

  public final JsonAdapter<StickerDto> nullableStickerDtoAdapter;

  public PuzzleDtoJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkNotNullParameter(moshi, "moshi");

    // The position of each name here is its case in fromJson: id 0, image_url 1, image_version 2,
    // back_url 3, back_version 4, segments 5, segments_version 6, label_sticker 7, stamp_sticker
    // 8. Reordering this list without also changing the switch would send values into the wrong
    // fields.
    JsonReader.Options of = JsonReader.Options.of("id", "image_url", "image_version",
            "back_url", "back_version", "segments", "segments_version", "label_sticker",
            "stamp_sticker");
    ParamChecks.checkNotNullExpressionValue(of, "JsonReader.Options.of(\"i…\",\n      \"stamp_sticker\")");
    this.options = of;

    // One long delegate serves id and all three version keys; "id" is only the name given for this
    // lookup.
    JsonAdapter<Long> adapter = moshi.adapter(
            (long.class),
            (EmptySet.INSTANCE),
            ("id")
    );
    ParamChecks.checkNotNullExpressionValue(adapter, "moshi.adapter(Long::class.java, emptySet(), \"id\")");
    this.longAdapter = adapter;

    // One string delegate serves both image_url and back_url.
    JsonAdapter<String> adapter1 = moshi.adapter(
            (String.class),
            (EmptySet.INSTANCE),
            ("image_url")
    );
    ParamChecks.checkNotNullExpressionValue(adapter1, "moshi.adapter(String::cl…Set(),\n      \"image_url\")");
    this.stringAdapter = adapter1;

    JsonAdapter<List<PuzzleSegmentDto>> adapter2 = moshi.adapter(
            (Types.newParameterizedType(List.class, PuzzleSegmentDto.class)),
            (EmptySet.INSTANCE),
            ("segments")
    );
    ParamChecks.checkNotNullExpressionValue(adapter2, "moshi.adapter(Types.newP…  emptySet(), \"segments\")");
    this.listOfPuzzleSegmentDtoAdapter = adapter2;

    // This delegate is shared by both sticker keys, and unlike the others its result is never
    // null-checked in fromJson.
    JsonAdapter<StickerDto> adapter3 = moshi.adapter(
            (StickerDto.class),
            (EmptySet.INSTANCE),
            ("label_sticker")
    );
    ParamChecks.checkNotNullExpressionValue(adapter3, "moshi.adapter(StickerDto…tySet(), \"label_sticker\")");
    this.nullableStickerDtoAdapter = adapter3;
  }

  @Override
  public String toString() {
    ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(PuzzleDto)", "StringBuilder(capacity).…builderAction).toString()");
    return ("GeneratedJsonAdapter(PuzzleDto)");
  }

  @Override
  public PuzzleDto fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    // Every local starts as null, which means its key has not been seen yet. When a key repeats,
    // the later value overwrites the earlier one.
    Long id = null;
    String imageUrl = null;
    Long imageVersion = null;
    String backUrl = null;
    Long backVersion = null;
    List<PuzzleSegmentDto> segments = null;
    Long segmentsVersion = null;
    StickerDto labelSticker = null;
    StickerDto stickerStamp = null;

    while (reader.hasNext()) {
      switch (reader.selectName(options)) {
        case -1:
          reader.skipName();
          reader.skipValue();
          break;

        case 0:
          id = longAdapter.fromJson(reader);
          if (id == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("id"), ("id"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"id\", \"id\", reader)");
            throw unexpectedNull;
          }
          break;

        case 1:
          imageUrl = stringAdapter.fromJson(reader);
          if (imageUrl == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("image_url"), ("image_url"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"ima…     \"image_url\", reader)");
            throw unexpectedNull;
          }
          break;

        case 2:
          imageVersion = longAdapter.fromJson(reader);
          if (imageVersion == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("image_version"), ("image_version"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"ima… \"image_version\", reader)");
            throw unexpectedNull;
          }
          break;

        case 3:
          backUrl = stringAdapter.fromJson(reader);
          if (backUrl == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("back_url"), ("back_url"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"bac…      \"back_url\", reader)");
            throw unexpectedNull;
          }
          break;

        case 4:
          backVersion = longAdapter.fromJson(reader);
          if (backVersion == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("back_version"), ("back_version"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"bac…, \"back_version\", reader)");
            throw unexpectedNull;
          }
          break;

        case 5:
          segments = listOfPuzzleSegmentDtoAdapter.fromJson(reader);
          if (segments == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("segments"), ("segments"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"seg…nts\", \"segments\", reader)");
            throw unexpectedNull;
          }
          break;

        case 6:
          segmentsVersion = longAdapter.fromJson(reader);
          if (segmentsVersion == null) {
            JsonDataException unexpectedNull = Util.unexpectedNull(("segments_version"), ("segments_version"), reader);
            ParamChecks.checkNotNullExpressionValue(unexpectedNull, "Util.unexpectedNull(\"seg…egments_version\", reader)");
            throw unexpectedNull;
          }
          break;

        // The sticker is stored without a null check, so a JSON null leaves labelSticker null. A
        // later null for the same key also replaces a sticker that was read earlier.
        case 7:
          labelSticker = nullableStickerDtoAdapter.fromJson(reader);
          break;

        case 8:
          stickerStamp = nullableStickerDtoAdapter.fromJson(reader);
          break;

        default:
          break;
      }
    }
    reader.endObject();

    // Required keys are checked in this order: id, image_url, image_version, back_url,
    // back_version, segments, segments_version. An object missing both image_url and segments
    // therefore reports image_url.
    if (id == null) {
      JsonDataException missingProperty = Util.missingProperty("id", "id", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"id\", \"id\", reader)");
      throw missingProperty;
    }

    // Each Long is unboxed only after its own null check, so an absent numeric key fails as a
    // missing property and never as a NullPointerException.
    long idValue = id.longValue();

    if (imageUrl == null) {
      JsonDataException missingProperty = Util.missingProperty("image_url", "image_url", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"im…rl\", \"image_url\", reader)");
      throw missingProperty;
    }

    if (imageVersion == null) {
      JsonDataException missingProperty = Util.missingProperty("image_version", "image_version", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"im… \"image_version\", reader)");
      throw missingProperty;
    }

    long imageVersionValue = imageVersion.longValue();
    if (backUrl == null) {
      JsonDataException missingProperty = Util.missingProperty("back_url", "back_url", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"ba…url\", \"back_url\", reader)");
      throw missingProperty;
    }

    if (backVersion == null) {
      JsonDataException missingProperty = Util.missingProperty("back_version", "back_version", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"ba…ion\",\n            reader)");
      throw missingProperty;
    }

    long backVersionValue = backVersion.longValue();
    if (segments == null) {
      JsonDataException missingProperty = Util.missingProperty("segments", "segments", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"se…nts\", \"segments\", reader)");
      throw missingProperty;
    }

    if (segmentsVersion == null) {
      JsonDataException missingProperty = Util.missingProperty("segments_version", "segments_version", reader);
      ParamChecks.checkNotNullExpressionValue(missingProperty, "Util.missingProperty(\"se…egments_version\", reader)");
      throw missingProperty;
    }

    long segmentsVersionValue = segmentsVersion.longValue();
    // The arguments follow the constructor's parameter order. Only the two stickers can still be
    // null at this point.
    return new PuzzleDto(
            /* id */  idValue,
            /* image_url */  imageUrl,
            /* image_version */  imageVersionValue,
            /* back_url */  backUrl,
            /* back_version */  backVersionValue,
            /* segments */  segments,
            /* segments_version */  segmentsVersionValue,
            /* label_sticker */  labelSticker,
            /* stamp_sticker */  stickerStamp
    );
  }

  @Override
  public void toJson(JsonWriter writer, PuzzleDto value) throws IOException {
     ParamChecks.checkNotNullParameter(writer, "writer");
     // A null PuzzleDto is rejected instead of being written as JSON null.
     if (value == null)
       throw new NullPointerException(
               "value was null! Wrap in "+".nullSafe() to write nullable values."
       );

    // All nine keys are written in the same order as the options list. The sticker values go to
    // their delegate without a check, so a null sticker is handled however that delegate treats
    // null.
    writer.beginObject();
    writer.name("id");
    longAdapter.toJson(writer, value.getId());
    writer.name("image_url");
    stringAdapter.toJson(writer, value.getImage_url());
    writer.name("image_version");
    longAdapter.toJson(writer, value.getImage_version());
    writer.name("back_url");
    stringAdapter.toJson(writer, value.getBack_url());
    writer.name("back_version");
    longAdapter.toJson(writer, value.getBack_version());
    writer.name("segments");
    listOfPuzzleSegmentDtoAdapter.toJson(writer, value.getSegments());
    writer.name("segments_version");
    longAdapter.toJson(writer, value.getSegments_version());
    writer.name("label_sticker");
    nullableStickerDtoAdapter.toJson(writer, value.getLabel_sticker());
    writer.name("stamp_sticker");
    nullableStickerDtoAdapter.toJson(writer, value.getStamp_sticker());
    writer.endObject();
  }
}
