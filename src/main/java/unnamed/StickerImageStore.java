package unnamed;

import android.content.Context;

/**
 * The images of the puzzles' stickers.
 */
public class StickerImageStore extends StickerStorage {
    public StickerImageStore(Context context, LockManager lockManager) {
        super(context, "puzzle_image_stickers", lockManager);
    }
}
