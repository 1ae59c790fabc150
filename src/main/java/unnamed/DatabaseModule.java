package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.squareup.moshi.Moshi;

import org.ixdatec.postcards.data.database.PostcardsDatabase;

/**
 * Creates the app's Room database, with the AppsFlyer payload converter it needs.
 */
public class DatabaseModule {
    public static final String DATABASE_NAME = "postcards.db";

    public PostcardsDatabase provideDatabase(Context context, Moshi moshi) {
        return Room.databaseBuilder(context, PostcardsDatabase.class, DATABASE_NAME)
                .addTypeConverter(new AppsFlyerPayloadConverter(moshi))
                .build();
    }
}
