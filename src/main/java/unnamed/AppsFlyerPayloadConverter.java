package unnamed;

import androidx.room.ProvidedTypeConverter;
import androidx.room.TypeConverter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import org.ixdatec.postcards.data.database.entities.UserEventAppsFlyerPayload;

/**
 * The AppsFlyer payload as JSON text in the apps_flyer_payload column. Provided to the database
 * builder, since it needs the app's Moshi.
 */
@ProvidedTypeConverter
public final class AppsFlyerPayloadConverter {
    public final JsonAdapter<UserEventAppsFlyerPayload> adapter;

    public AppsFlyerPayloadConverter(Moshi moshi) {
        adapter = moshi.adapter(UserEventAppsFlyerPayload.class);
    }

    @TypeConverter
    public String toJson(UserEventAppsFlyerPayload payload) {
        return adapter.toJson(payload);
    }

    @TypeConverter
    public UserEventAppsFlyerPayload fromJson(String json) throws IOException {
        return adapter.fromJson(json);
    }
}
