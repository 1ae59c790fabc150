/*
 * Holds the optional payload of a user event: a puzzle id, a paid flag, a sorting type key and a
 * UserEventAppsFlyerPayload, any of which may be null. The @Json annotations on the main
 * constructor map these fields to the JSON names puzzle_id, is_paid, sorting_type_key and
 * apps_flyer. The no-argument constructor yields an all-null instance. equals, hashCode and
 * toString compare, hash and print all four fields by value.
 */
package org.ixdatec.postcards.data.api.external_dto;

import org.ixdatec.postcards.data.database.entities.UserEventAppsFlyerPayload;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import unnamed.ParamChecks;
import unnamed.StringHelper;

@JsonClass(generateAdapter = true)
public final class UserEventPayloadExternalDto {
    /**
     * The fields are public and mutable. An instance used as a map key or set member must not be
     * changed afterwards, or its hashCode shifts under the collection.
     */
    public Long puzzleId;
    public Boolean paid;
    public String sortingTypeKey;
    public UserEventAppsFlyerPayload appsFlyerPayload;

    public UserEventPayloadExternalDto(@Json(name = "puzzle_id") Long puzzleId,
                                @Json(name = "is_paid") Boolean paid,
                                @Json(name = "sorting_type_key") String sortingTypeKey,
                                @Json(name = "apps_flyer") UserEventAppsFlyerPayload appsFlyerPayload) {
        this.puzzleId = puzzleId;
        this.paid = paid;
        this.sortingTypeKey = sortingTypeKey;
        this.appsFlyerPayload = appsFlyerPayload;
    }

    public UserEventPayloadExternalDto() {
        this(null, null, null, null);
    }

    /**
     * Builds a fresh instance from the arguments alone and takes nothing from this object, so
     * every field must be passed, even unchanged ones.
     */
    public final UserEventPayloadExternalDto copy(@Json(name = "puzzle_id") Long puzzleId,
                                           @Json(name = "is_paid") Boolean paid,
                                           @Json(name = "sorting_type_key") String sortingTypeKey,
                                           @Json(name = "apps_flyer") UserEventAppsFlyerPayload appsFlyerPayload) {
        return new UserEventPayloadExternalDto(puzzleId, paid, sortingTypeKey, appsFlyerPayload);
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference short-circuits to true. Otherwise the other object must be this type
        // and all four fields must match under null-tolerant equality.
        if (this != obj) {
            if (obj instanceof UserEventPayloadExternalDto) {
                UserEventPayloadExternalDto userEventPayloadDto = (UserEventPayloadExternalDto) obj;
                if (!ParamChecks.areEqual(this.puzzleId, userEventPayloadDto.puzzleId) || !ParamChecks.areEqual(this.paid, userEventPayloadDto.paid) || !ParamChecks.areEqual(this.sortingTypeKey, userEventPayloadDto.sortingTypeKey) || !ParamChecks.areEqual(this.appsFlyerPayload, userEventPayloadDto.appsFlyerPayload)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        Long puzzleId = this.puzzleId;
        int i = 0;
        // Folds the fields with multiplier 31, counting null as 0. For example, puzzleId 1 with
        // everything else null gives 1*31=31, then 31*31=961, then 961*31=29791, plus 0 for the
        // payload, so 29791.
        int hashCode = (puzzleId != null ? puzzleId.hashCode() : 0) * 31;
        Boolean bool = this.paid;
        int hashCode2 = (hashCode + (bool != null ? bool.hashCode() : 0)) * 31;
        String str = this.sortingTypeKey;
        int hashCode3 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
        UserEventAppsFlyerPayload userEventAppsFlyerPayload = this.appsFlyerPayload;
        if (userEventAppsFlyerPayload != null) {
            i = userEventAppsFlyerPayload.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        // Appends each field after its label in declaration order. StringBuilder prints a null
        // field as the text null.
        StringBuilder builderWith = StringHelper.newBuilder("UserEventPayloadExternalDto(puzzleId=");
        builderWith.append(this.puzzleId);
        builderWith.append(", paid=");
        builderWith.append(this.paid);
        builderWith.append(", sortingTypeKey=");
        builderWith.append(this.sortingTypeKey);
        builderWith.append(", appsFlyerPayload=");
        builderWith.append(this.appsFlyerPayload);
        builderWith.append(")");
        return builderWith.toString();
    }
}
