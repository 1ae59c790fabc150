/*
 * StickerStorage bound to the name "puzzle_text_stickers".
 */
package unnamed;

import android.content.Context;

public class PuzzleTextStickerStore extends StickerStorage {

	public PuzzleTextStickerStore(
			Context context,
			LockManager jsonSerializer) {
		super(context, "puzzle_text_stickers", jsonSerializer);
	}
}
