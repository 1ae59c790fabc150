package unnamed;

import android.content.Context;

import com.squareup.moshi.Moshi;

/**
 * The user store under the name the component builds it by (ImageLoader); it is a UserRepository.
 */
public class ImageLoader extends UserRepository {
    public ImageLoader(Context context, Moshi moshi) {
        super(context, moshi);
    }
}
