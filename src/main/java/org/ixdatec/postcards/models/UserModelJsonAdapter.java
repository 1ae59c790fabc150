/*
 * Converts a UserModel to and from a JSON object whose only used key, name, is required and must
 * not be null. fromJson scans every key and skips unknown ones. It builds the model only after the
 * object closes. toJson writes just the name through the same String adapter.
 */
package org.ixdatec.postcards.models;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.SetsKt;

public final class UserModelJsonAdapter extends JsonAdapter<UserModel> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(UserModel)";
    }
    
    public UserModelJsonAdapter(final Moshi moshi) {
        super();
        final JsonReader.Options of = JsonReader.Options.of("name");
        this.options = of;
        final JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "name");
        this.stringAdapter = adapter;
    }
    
    @Override
    public UserModel fromJson(final JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        // Stays null until a name is read, so the check after the loop can tell a missing key from
        // a present one.
        String s = null;
        while (jsonReader.hasNext()) {
            final int selectName = jsonReader.selectName(this.options);
            if (selectName != -1) {
                if (selectName == 0) {
                    s = this.stringAdapter.fromJson(jsonReader);
                    // An explicit JSON null fails at once with an unexpected-null error, so
                    // {"name":null} never reaches the constructor.
                    if (s == null) {
                        final JsonDataException unexpectedNull = Util.unexpectedNull("name", "name", jsonReader);
                        throw unexpectedNull;
                    }
                }
            }
            else {
                jsonReader.skipName();
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Reached only when the key never appeared, because a null value has already thrown;
        // {"age":3} is read to its end and then fails with a missing-property error.
        if (s == null) {
            final JsonDataException missingProperty = Util.missingProperty("name", "name", jsonReader);
            throw missingProperty;
        }
        return new UserModel(s);
    }
    
    @Override
    public void toJson(final JsonWriter jsonWriter, final UserModel userModel) throws IOException {
        if (userModel != null) {
            jsonWriter.beginObject();
            jsonWriter.name("name");
            this.stringAdapter.toJson(jsonWriter, userModel.getName());
            jsonWriter.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }
}
