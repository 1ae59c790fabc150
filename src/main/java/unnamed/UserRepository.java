package unnamed;

import android.content.Context;

import com.squareup.moshi.Moshi;

import org.ixdatec.postcards.models.UserModel;

/**
 * The signed-in user in private preferences: get() is null until the first sign-in.
 */
public class UserRepository extends JsonPreferenceStore<UserModel> {
    public UserRepository(Context context, Moshi moshi) {
        super(context, moshi, "user", UserModel.class);
    }
}
