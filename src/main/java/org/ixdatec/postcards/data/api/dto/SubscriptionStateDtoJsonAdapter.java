/*
 * Converts SubscriptionStateDto to and from a JSON object that holds one mandatory string field,
 * state. The constructor prepares selection options for that name and fetches a String adapter
 * from Moshi. fromJson walks the object's properties, keeps the state value and skips all others,
 * while toJson writes only state. A missing key and an explicit null both end in
 * JsonDataException, so every SubscriptionStateDto this adapter returns carries a non-null state.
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

public final class SubscriptionStateDtoJsonAdapter extends JsonAdapter<SubscriptionStateDto> {
    /**
     * Shared by reading and writing for the state value.
     */
    public final JsonAdapter<String> stringAdapter;
    /**
     * Only one name is listed, so selectName gives 0 for state and -1 for everything else.
     */
    public final JsonReader.Options options;

    public SubscriptionStateDtoJsonAdapter(Moshi moshi) {
        ParamChecks.checkNotNullParameter(moshi, "moshi");

        JsonReader.Options opts = JsonReader.Options.of("state");
        ParamChecks.checkNotNullExpressionValue(opts, "JsonReader.Options.of(\"state\")");
        this.options = opts;
        JsonAdapter<String> adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "state");
        ParamChecks.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…mptySet(),\n      \"state\")");
        this.stringAdapter = adapter;
    }

    @Override
    public String toString() {
        ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(SubscriptionStateDto)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(SubscriptionStateDto)";
    }

    @Override
    public SubscriptionStateDto fromJson(JsonReader reader) throws IOException {
        ParamChecks.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String state = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index != -1) {
                // The assignment sits inside the condition. The value is stored first, and if it
                // is JSON null it is reported under both the property name and the JSON name
                // state.
                if (index == 0 && (state = this.stringAdapter.fromJson(reader)) == null) {
                    JsonDataException error = Util.unexpectedNull("state", "state", reader);
                    ParamChecks.checkNotNullExpressionValue(error, "Util.unexpectedNull(\"sta…ate\",\n            reader)");
                    throw error;
                }
            } else {
                // skipName followed by skipValue drops an unrecognized property entirely. For
                // example, "extra":{"a":1} is consumed as a whole, nested object included.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Reaching this point with null means no state key was seen, and that case is reported as
        // a missing property instead.
        if (state != null) {
            return new SubscriptionStateDto(state);
        }
        JsonDataException missing = Util.missingProperty("state", "state", reader);
        ParamChecks.checkNotNullExpressionValue(missing, "Util.missingProperty(\"state\", \"state\", reader)");
        throw missing;
    }

    @Override
    public void toJson(JsonWriter writer, SubscriptionStateDto subscriptionStateDto) throws IOException {
        ParamChecks.checkNotNullParameter(writer, "writer");
        if (subscriptionStateDto != null) {
            writer.beginObject();
            writer.name("state");
            // The string comes from getState and is written as it is. toJson does not compare it
            // against any set of allowed states.
            this.stringAdapter.toJson(writer, subscriptionStateDto.getState());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }
}
