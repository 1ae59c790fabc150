/*
 * Retrofit interface with one call: a form-encoded POST of the push token to push/token, answered
 * with an AckDto.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;

import org.ixdatec.postcards.data.api.dto.AckDto;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The push service: the device's push token.
 */
public interface SpsApi {
    @FormUrlEncoded
    @POST("push/token")
    Single<AckDto> updatePushToken(@Field("token") String token);
}
