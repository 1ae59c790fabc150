package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Downloaded images kept by URL in a private directory; each file is read and removed under the
 * lock of its path.
 */
public class StickerStorage {
    public final File dir;
    public final LockManager lockManager;

    public StickerStorage(Context context, String dirName, LockManager lockManager) {
        this.dir = context.getDir(dirName, Context.MODE_PRIVATE);
        this.lockManager = lockManager;
    }

    /** The file of url: its hash, so any URL gives a valid file name. */
    public File getFile(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** The decoded image, or null when the file is missing or unreadable. */
    public Bitmap loadBitmap(String url) {
        File file = getFile(url);
        String key = String.valueOf(file);
        lockManager.acquire(key);
        lockManager.getLock(key).readLock().lock();
        try {
            return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        } finally {
            lockManager.getLock(key).readLock().unlock();
            lockManager.release(key);
        }
    }

    public void remove(String url) {
        File file = getFile(url);
        String key = String.valueOf(file);
        lockManager.acquire(key);
        lockManager.getLock(key).writeLock().lock();
        try {
            file.delete();
        } finally {
            lockManager.getLock(key).writeLock().unlock();
            lockManager.release(key);
        }
    }
}
