package unnamed;

import io.reactivex.rxjava3.core.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads without the user's token: puzzle images, backs and stickers by their full URL.
 */
public interface PublicApi {
    @Streaming
    @GET
    Single<ResponseBody> download(@Url String url);
}
