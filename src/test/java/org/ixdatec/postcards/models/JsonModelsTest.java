/*
 * Checks that Moshi serialises the app's models through their own adapters. A puzzle with a
 * segment, an element, their points and a sticker survives a round trip. The user event payload is
 * written with snake_case keys and a nested AppsFlyer map. Required fields that are missing or
 * null are rejected with JsonDataException.
 */
package org.ixdatec.postcards.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.ixdatec.postcards.data.api.dto.AckDto;
import org.ixdatec.postcards.data.api.external_dto.UserEventPayloadExternalDto;
import org.ixdatec.postcards.data.database.entities.UserEventAppsFlyerPayload;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hand-written adapters, found by Moshi through @JsonClass. */
@RunWith(RobolectricTestRunner.class)
public class JsonModelsTest {
    /**
     * No factories are added to the builder, so each adapter used here comes from the model
     * classes themselves.
     */
    private final Moshi moshi = new Moshi.Builder().build();

    @Test
    public void puzzleRoundTripKeepsSegmentsElementsPointsAndSticker() throws Exception {
        PuzzleElementModel element = new PuzzleElementModel(
                Arrays.asList(new PointModel(1, 2), new PointModel(3, 4), new PointModel(5, 0)));
        // positionX is set after construction so the round trip also covers a field that the
        // constructor does not take.
        element.setPositionX(7.5f);
        PuzzleSegmentModel segment = new PuzzleSegmentModel(
                Arrays.asList(new PointModel(0, 0), new PointModel(10, 0), new PointModel(10, 10)),
                Collections.singletonList(element), 0xFF00FF00);
        PuzzleModel puzzle = new PuzzleModel(42, "https://h/img.png", 3, "https://h/back.png", 4,
                Collections.singletonList(segment), 5);
        puzzle.sticker = new PuzzleStickerModel("https://h/text.webp", "https://h/sticker.webp");
        // enabled is turned off after construction so the assertion below shows the flag is
        // written and read, not just defaulted.
        puzzle.sticker.enabled = false;

        JsonAdapter<PuzzleModel> adapter = moshi.adapter(PuzzleModel.class);
        PuzzleModel back = adapter.fromJson(adapter.toJson(puzzle));

        assertEquals(42, back.id);
        assertEquals("https://h/back.png", back.backUrl);
        assertTrue(back.hasSameContent(puzzle));
        PuzzleSegmentModel s = back.segments.get(0);
        assertEquals(0xFF00FF00, s.strokeColor);
        assertEquals(new PointModel(10, 10), s.points.get(2));
        PuzzleElementModel e = s.elements.get(0);
        assertEquals(new PointModel(3, 4), e.points.get(1));
        // A delta of 0 requires the float to come back exactly.
        assertEquals(7.5f, e.getPositionX(), 0f);
        assertTrue(back.sticker.hasSameContent(puzzle.sticker));
        assertFalse(back.sticker.enabled);
    }

    @Test
    public void userEventPayloadUsesSnakeCaseKeys() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("media_source", "ads");
        data.put("af_status", "Non-organic");
        UserEventPayloadExternalDto dto = new UserEventPayloadExternalDto(7L, true, "popular",
                new UserEventAppsFlyerPayload(data));

        JsonAdapter<UserEventPayloadExternalDto> adapter = moshi.adapter(UserEventPayloadExternalDto.class);
        String json = adapter.toJson(dto);

        // The checks use contains because keys from the HashMap can come out in any order, and the
        // JSON is passed as the message so a failure shows it.
        assertTrue(json, json.contains("\"puzzle_id\":7"));
        assertTrue(json, json.contains("\"is_paid\":true"));
        assertTrue(json, json.contains("\"sorting_type_key\":\"popular\""));
        assertTrue(json, json.contains("\"apps_flyer\":{"));
        assertTrue(json, json.contains("\"media_source\":\"ads\""));
        UserEventPayloadExternalDto back = adapter.fromJson(json);
        assertEquals(Long.valueOf(7), back.puzzleId);
        assertEquals("popular", back.sortingTypeKey);
        assertEquals("Non-organic", back.appsFlyerPayload.af_status);
        // An empty object gives a null puzzleId, so that field is optional and boxed.
        assertNull(adapter.fromJson("{}").puzzleId);
    }

    @Test
    public void missingOrNullRequiredFieldIsRejected() {
        JsonAdapter<AckDto> ack = moshi.adapter(AckDto.class);
        // Both a missing ack and an explicit null fail, and a puzzle that has only an image URL
        // fails because it lacks its other fields.
        assertThrows(JsonDataException.class, () -> ack.fromJson("{}"));
        assertThrows(JsonDataException.class, () -> ack.fromJson("{\"ack\":null}"));
        JsonAdapter<PuzzleModel> puzzle = moshi.adapter(PuzzleModel.class);
        assertThrows(JsonDataException.class, () -> puzzle.fromJson("{\"imageUrl\":\"x\"}"));
    }
}
