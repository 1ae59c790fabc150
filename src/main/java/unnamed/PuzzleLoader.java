package unnamed;

import android.content.Context;

/**
 * What the feed's list screen loads with: the app context and the signed-in user.
 */
public class PuzzleLoader {
    public final Context context;
    public final UserRepository userRepository;

    public PuzzleLoader(Context context, UserRepository userRepository) {
        this.context = context;
        this.userRepository = userRepository;
    }
}
