/*
 * Maps UserEventPayloadExternalDto to and from a JSON object with four properties: puzzle_id,
 * is_paid, sorting_type_key and apps_flyer. The constructor creates the name options and asks
 * Moshi for one delegate adapter per property type. fromJson dispatches each matched name to its
 * delegate by options index, and toJson writes all four names in the same order. Unlike the
 * single-field DTO adapters, nothing here rejects a missing property, so an empty object {} reads
 * as an all-null DTO.
 */
package org.ixdatec.postcards.data.api.external_dto;

import com.squareup.moshi.JsonReader;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.ixdatec.postcards.data.database.entities.UserEventAppsFlyerPayload;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.JsonWriter;
import unnamed.ParamChecks;
import com.squareup.moshi.JsonAdapter;

/**
 * Declared with a raw JsonAdapter, so fromJson returns Object and toJson casts its argument;
 * passing another type fails with ClassCastException.
 */
public final class UserEventPayloadExternalDtoJsonAdapter extends JsonAdapter {
    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Long> longAdapter;
    /**
     * The order of names fixes the indices used in fromJson: 0 is puzzle_id, 1 is is_paid, 2 is
     * sorting_type_key and 3 is apps_flyer.
     */
    public final JsonReader.Options options;
    /**
     * Delegate for the nested apps_flyer value. Its JSON shape is decided by whatever adapter
     * Moshi supplies for UserEventAppsFlyerPayload.
     */
    public final JsonAdapter<UserEventAppsFlyerPayload> entityAdapter;

    public UserEventPayloadExternalDtoJsonAdapter(Moshi moshi) {
        ParamChecks.checkNotNullParameter(moshi, "moshi");

        JsonReader.Options opts = JsonReader.Options.of("puzzle_id", "is_paid", "sorting_type_key", "apps_flyer");
        ParamChecks.checkNotNullExpressionValue(opts, "JsonReader.Options.of(\"p…_type_key\", \"apps_flyer\")");
        this.options = opts;
        // The third argument is the field name puzzleId, not the JSON name puzzle_id used by the
        // options.
        JsonAdapter<Long> longAdapter = moshi.adapter(Long.class, EmptySet.INSTANCE, "puzzleId");
        ParamChecks.checkNotNullExpressionValue(longAdapter, "moshi.adapter(Long::clas…  emptySet(), \"puzzleId\")");
        this.longAdapter = longAdapter;
        JsonAdapter<Boolean> booleanAdapter = moshi.adapter(Boolean.class, EmptySet.INSTANCE, "paid");
        ParamChecks.checkNotNullExpressionValue(booleanAdapter, "moshi.adapter(Boolean::c…Type, emptySet(), \"paid\")");
        this.booleanAdapter = booleanAdapter;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "sortingTypeKey");
        ParamChecks.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…ySet(), \"sortingTypeKey\")");
        this.stringAdapter = stringAdapter;
        JsonAdapter<UserEventAppsFlyerPayload> entityAdapter = moshi.adapter(UserEventAppsFlyerPayload.class, EmptySet.INSTANCE, "appsFlyerPayload");
        ParamChecks.checkNotNullExpressionValue(entityAdapter, "moshi.adapter(UserEventA…et(), \"appsFlyerPayload\")");
        this.entityAdapter = entityAdapter;
    }

    @Override
    public String toString() {
        ParamChecks.checkNotNullExpressionValue("GeneratedJsonAdapter(UserEventPayloadExternalDto)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(UserEventPayloadExternalDto)";
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        ParamChecks.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each local starts as null, so a property absent from the input stays null in the result
        // instead of causing an error.
        Long puzzleId = null;
        Boolean paid = null;
        String sortingTypeKey = null;
        UserEventAppsFlyerPayload appsFlyerPayload = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index != -1) {
                // The index comes from the options. A later duplicate of a key overwrites the
                // earlier one, so {"is_paid":true,"is_paid":false} gives paid false.
                if (index == 0) {
                    puzzleId = this.longAdapter.fromJson(reader);
                } else if (index == 1) {
                    paid = this.booleanAdapter.fromJson(reader);
                } else if (index == 2) {
                    sortingTypeKey = this.stringAdapter.fromJson(reader);
                } else if (index == 3) {
                    appsFlyerPayload = this.entityAdapter.fromJson(reader);
                }
            } else {
                // Unknown names, with their whole values, are skipped so that extra server fields
                // do not break reading.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // A new DTO is built from whatever was collected, with no check that any field is present.
        return new UserEventPayloadExternalDto(puzzleId, paid, sortingTypeKey, appsFlyerPayload);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        // A null value casts to null without error and is then rejected by the check below.
        UserEventPayloadExternalDto userEventPayloadExternalDto = (UserEventPayloadExternalDto) value;
        ParamChecks.checkNotNullParameter(writer, "writer");
        if (userEventPayloadExternalDto != null) {
            writer.beginObject();
            // Every name is written even when its field is null, and each delegate decides how
            // that null is emitted.
            writer.name("puzzle_id");
            this.longAdapter.toJson(writer, userEventPayloadExternalDto.puzzleId);
            writer.name("is_paid");
            this.booleanAdapter.toJson(writer, userEventPayloadExternalDto.paid);
            writer.name("sorting_type_key");
            this.stringAdapter.toJson(writer, userEventPayloadExternalDto.sortingTypeKey);
            writer.name("apps_flyer");
            this.entityAdapter.toJson(writer, userEventPayloadExternalDto.appsFlyerPayload);
            writer.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }
}
