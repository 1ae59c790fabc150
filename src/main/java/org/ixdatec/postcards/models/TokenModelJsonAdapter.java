/*
 * Converts a TokenModel to and from a JSON object with two optional string keys, accessToken and
 * refreshToken. The constructor builds the key options and one String adapter; fromJson maps each
 * key to a field by its option index, and toJson writes both keys in the same order.
 */
package org.ixdatec.postcards.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.SetsKt;

public final class TokenModelJsonAdapter extends JsonAdapter<TokenModel> {
    /**
     * Shared by both fields, so a JSON null reads back as a null string and a null field is
     * written as JSON null.
     */
    public final JsonAdapter<String> nullableStringAdapter;
    public final JsonReader.Options options;
    
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(TokenModel)";
    }
    
    public TokenModelJsonAdapter(final Moshi moshi) {
        super();
        final JsonReader.Options of = JsonReader.Options.of("accessToken", "refreshToken");
        this.options = of;
        final JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "accessToken");
        this.nullableStringAdapter = adapter;
    }
    
    @Override
    public TokenModel fromJson(final JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        // A key that never appears leaves its token null, and a key given twice keeps the last
        // value read.
        String accessToken = null;
        String refreshToken = null;
        while (jsonReader.hasNext()) {
            final int selectName = jsonReader.selectName(this.options);
            // selectName gives -1 for any other key, and skipping both its name and its value lets
            // unknown fields pass without failing the read.
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            }
            else if (selectName == 0) {
                accessToken = this.nullableStringAdapter.fromJson(jsonReader);
            }
            else if (selectName == 1) {
                refreshToken = this.nullableStringAdapter.fromJson(jsonReader);
            }
        }
        jsonReader.endObject();
        return new TokenModel(accessToken, refreshToken);
    }
    
    @Override
    public void toJson(final JsonWriter jsonWriter, final TokenModel tokenModel) throws IOException {
        // A null model throws here instead of writing JSON null, so a caller that may hold null
        // needs the nullSafe wrapper the message names.
        if (tokenModel != null) {
            jsonWriter.beginObject();
            jsonWriter.name("accessToken");
            this.nullableStringAdapter.toJson(jsonWriter, tokenModel.getAccessToken());
            jsonWriter.name("refreshToken");
            this.nullableStringAdapter.toJson(jsonWriter, tokenModel.getRefreshToken());
            jsonWriter.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }
}
