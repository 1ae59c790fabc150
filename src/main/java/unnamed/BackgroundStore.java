/*
 * A StickerStorage named puzzle_backgrounds that uses the given LockManager.
 */
package unnamed;

import android.content.Context;

/**
 * The puzzles' background images.
 */
public class BackgroundStore extends StickerStorage {
    public BackgroundStore(Context context, LockManager lockManager) {
        super(context, "puzzle_backgrounds", lockManager);
    }
}
