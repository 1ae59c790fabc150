/*
 * Retrofit interface to the billing server. It reads the subscription state of a SKU, and it posts
 * a purchase token with its product and package names as a form for verification. Each answer
 * arrives as a one-shot Single.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;

import org.ixdatec.postcards.data.api.dto.AckDto;
import org.ixdatec.postcards.data.api.dto.SubscriptionStateDto;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Subscription state and server-side verification of a store purchase.
 */
public interface BillingApi {
    @GET("billing/subscriptions/{sku}")
    Single<SubscriptionStateDto> getSubscription(@Path("sku") String sku);

    @FormUrlEncoded
    @POST("billing/verify")
    Single<AckDto> verifyPurchase(@Field("token") String token, @Field("product_id") String productId,
                                  @Field("package_name") String packageName);
}
