package unnamed;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.ixdatec.postcards.data.api.dto.AckDto;
import org.ixdatec.postcards.data.api.dto.ConfigDto;
import org.ixdatec.postcards.data.api.dto.PuzzleDto;
import org.ixdatec.postcards.data.api.dto.PuzzlesListDto;
import org.ixdatec.postcards.data.api.external_dto.UserEventPayloadExternalDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's own API: the puzzle feed, one puzzle, the remote config and user events.
 */
public interface PostcardsApi {
    /** A page of the feed; a null cursor asks for the first page. */
    @GET("puzzles")
    Single<PuzzlesListDto> getPuzzles(@Query("cursor") String cursor, @Query("limit") int limit);

    /** One puzzle, answered as an array of exactly one item. */
    @GET("puzzles/{id}")
    Single<List<PuzzleDto>> getPuzzle(@Path("id") String id);

    @GET("config")
    Single<ConfigDto> getConfig();

    /** Sent synchronously by the event sync; type is the event's enum name. */
    @POST("events/{type}")
    Call<AckDto> postUserEvent(@Path("type") String type, @Body UserEventPayloadExternalDto payload);
}
