/*
 * Reads and writes a StickerDto as a JSON object with one required string property, webp_url. The
 * constructor builds the name-matching options and gets a String adapter from the supplied Moshi
 * once, and fromJson and toJson reuse both on every call. When reading, a null or absent webp_url
 * raises JsonDataException, and any other property is skipped.
 */
package org.ixdatec.postcards.data.api.dto;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.io.IOException;

import kotlin.collections.EmptySet;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.internal.Util;
import unnamed.ParamChecks;
import com.squareup.moshi.JsonAdapter;

public final class StickerDtoJsonAdapter extends JsonAdapter<StickerDto> {
    /**
     * Delegate for the webp_url value in both directions. It is obtained from Moshi with no
     * qualifier annotations.
     */
    public final JsonAdapter<String> stringAdapter;
    /**
     * Index 0 of these options is webp_url, and selectName returns -1 for any other name.
     */
    public final JsonReader.Options options;

    public StickerDtoJsonAdapter(Moshi moshi) {
        ParamChecks.checkNotNullParameter(moshi, "moshi");

        JsonReader.Options opts = JsonReader.Options.of("webp_url");
        ParamChecks.checkNotNullExpressionValue(opts, "JsonReader.Options.of(\"webp_url\")");
        this.options = opts;
        JsonAdapter<String> adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "webp_url");
        ParamChecks.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…ySet(),\n      \"webp_url\")");
        this.stringAdapter = adapter;
    }

    @Override
    public String toString() {
        ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(StickerDto)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(StickerDto)";
    }

    @Override
    public StickerDto fromJson(JsonReader reader) throws IOException {
        ParamChecks.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String webpUrl = null;
        while (reader.hasNext()) {
            // selectName matches the next property name against the options. For example,
            // {"webp_url":"a","x":1} yields 0 and then -1.
            int index = reader.selectName(this.options);
            if (index != -1) {
                // An explicit JSON null fails at once instead of being treated as missing. A
                // repeated webp_url key overwrites the earlier value.
                if (index == 0 && (webpUrl = this.stringAdapter.fromJson(reader)) == null) {
                    JsonDataException error = Util.unexpectedNull("webp_url", "webp_url", reader);
                    ParamChecks.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"web…      \"webp_url\", reader)");
                    throw error;
                }
            } else {
                // Unknown names and their values are consumed so the loop can move on to the next
                // property.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Null here can only mean the key never appeared, since a JSON null value would already
        // have thrown.
        if (webpUrl != null) {
            return new StickerDto(webpUrl);
        }
        JsonDataException missing = Util.missingProperty("webp_url", "webp_url", reader);
        ParamChecks.checkNotNullExpressionValue(missing, "Util.missingProperty(\"we…url\", \"webp_url\", reader)");
        throw missing;
    }

    @Override
    public void toJson(JsonWriter writer, StickerDto stickerDto) throws IOException {
        ParamChecks.checkNotNullParameter(writer, "writer");
        // A null value is rejected here. Callers that need null written must wrap the adapter with
        // nullSafe, as the message says.
        if (stickerDto != null) {
            writer.beginObject();
            writer.name("webp_url");
            this.stringAdapter.toJson(writer, stickerDto.getWebp_url());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }
}
