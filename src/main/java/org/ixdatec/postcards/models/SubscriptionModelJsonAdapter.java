/*
 * Converts SubscriptionModel values to and from a JSON object holding a single key, state, using
 * Moshi. The constructor builds the key table and the delegate adapter for
 * SubscriptionModel.SubscriptionState. fromJson reads the object, insists the state is present and
 * not null, and wraps it in a new SubscriptionModel. toJson writes it back under the same key.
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

public final class SubscriptionModelJsonAdapter
    extends JsonAdapter<SubscriptionModel> {
  public final JsonReader.Options options;

  public final JsonAdapter<SubscriptionModel.SubscriptionState> subscriptionStateAdapter;

  public SubscriptionModelJsonAdapter(Moshi moshi) {
    super();
    ParamChecks.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts = JsonReader.Options.of("state");
    ParamChecks.checkNotNullExpressionValue(opts,
        "JsonReader.Options.of(\"state\")");
    this.options = opts;
    // How state values map to JSON is left entirely to the adapter Moshi supplies for
    // SubscriptionModel.SubscriptionState.
    JsonAdapter<SubscriptionModel.SubscriptionState> stateAdapter = moshi.adapter(SubscriptionModel.SubscriptionState.class, EmptySet.INSTANCE, "state");
    ParamChecks.checkNotNullExpressionValue(stateAdapter,
        "moshi.adapter(Subscripti…ava, emptySet(), \"state\")");
    this.subscriptionStateAdapter = stateAdapter;
  }

  @Override
  public String toString() {
    ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(SubscriptionModel)", "StringBuilder(capacity).…builderAction).toString()");
    return "GeneratedJsonAdapter(SubscriptionModel)";
  }

  @Override
  public SubscriptionModel fromJson(JsonReader reader) throws IOException {
    ParamChecks.checkNotNullParameter(reader, "reader");
    reader.beginObject();

    // Stays null until a state key is read, so after the loop null means the key was absent.
    SubscriptionModel.SubscriptionState state = null;
    while (reader.hasNext()) {
      int index = reader.selectName(this.options);
      SubscriptionModel.SubscriptionState stateValue;
      //noinspection IfCanBeSwitch
      if (index == -1) {
        // Any key other than state is skipped with its value, as selectName leaves unmatched names
        // unread.
        reader.skipName();
        reader.skipValue();
      } else if (index == 0) {
        // A repeated state key overwrites the earlier value, so the last one wins.
        stateValue  = this.subscriptionStateAdapter.fromJson(reader);
        if (stateValue == null) {
          JsonDataException e = Util.unexpectedNull("state", "state", reader);
          ParamChecks.checkNotNullExpressionValue(e,
              "Util.unexpectedNull(\"sta…         \"state\", reader)");
          throw e;
        }
        state = stateValue;
      }
    }
    reader.endObject();
    // Absent and explicit-null state end in different errors: missingProperty here, unexpectedNull
    // inside the loop.
    if (state == null) {
      JsonDataException e = Util.missingProperty("state", "state", reader);
      ParamChecks.checkNotNullExpressionValue(e,
          "Util.missingProperty(\"state\", \"state\", reader)");
      throw e;
    } else {
      return new SubscriptionModel(state);
    }
  }

  @Override
  public void toJson(JsonWriter writer, SubscriptionModel value) throws IOException {
    ParamChecks.checkNotNullParameter(writer, "writer");

    // A null model is refused rather than written as JSON null; the message points callers to
    // nullSafe.
    if (value == null) {
      throw new NullPointerException("value was null! Wrap in " +
          ".nullSafe() to write nullable values.");
    } else {
      writer.beginObject();
      writer.name("state");
      this.subscriptionStateAdapter.toJson(writer, value.getState());
      writer.endObject();
    }
  }
}
