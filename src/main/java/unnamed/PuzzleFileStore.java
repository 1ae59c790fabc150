/*
 * Stores each puzzle under the app's private "puzzles" directory, in a subdirectory named by its
 * id, holding info.json for the model and a file for the main image. Every public read or write
 * takes a key made from that subdirectory's path: it calls acquire, then takes the read or write
 * lock for that key, and in finally does both in reverse. Readers of one puzzle can therefore
 * overlap, while saving, deleting or writing the image excludes all other access to it.
 */
package unnamed;

import android.content.Context;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.ixdatec.postcards.models.PuzzleModel;

/**
 * Each puzzle in its own directory: the model as JSON and the main image. Every call holds the
 * lock of the puzzle's directory.
 */
public class PuzzleFileStore {
    public final File dir;
    public final JsonAdapter<PuzzleModel> adapter;
    public final LockManager lockManager;

    public PuzzleFileStore(Context context, Moshi moshi, LockManager lockManager) {
        // getDir creates the directory if it is missing.
        this.dir = context.getDir("puzzles", Context.MODE_PRIVATE);
        this.adapter = moshi.adapter(PuzzleModel.class);
        this.lockManager = lockManager;
    }

    public File getPuzzleDir(long id) {
        // Puzzle 42 lives in puzzles/42, so info.json and the image for one id always share a
        // directory and a lock key.
        return new File(dir, String.valueOf(id));
    }

    public File getInfoFile(long id) {
        return new File(getPuzzleDir(id), "info.json");
    }

    public File getImageFile(long id) {
        return new File(getPuzzleDir(id), "image");
    }

    public void save(PuzzleModel puzzle) throws IOException {
        // The key is the directory path as a string, so two calls share a lock exactly when they
        // concern the same id.
        String key = String.valueOf(getPuzzleDir(puzzle.getId()));
        lockManager.acquire(key);
        lockManager.getLock(key).writeLock().lock();
        try {
            File file = getInfoFile(puzzle.getId());
            // Creates the puzzle's directory on a first save; if that fails, the write below
            // throws the IOException.
            file.getParentFile().mkdirs();
            // With no options, Files.write creates the file or truncates an existing one, so the
            // JSON replaces the old model whole.
            Files.write(file.toPath(), adapter.toJson(puzzle).getBytes(StandardCharsets.UTF_8));
        } finally {
            lockManager.getLock(key).writeLock().unlock();
            lockManager.release(key);
        }
    }

    /** The stored puzzle; IOException when it is missing or unreadable. */
    public PuzzleModel load(long id) throws IOException {
        String key = String.valueOf(getPuzzleDir(id));
        lockManager.acquire(key);
        lockManager.getLock(key).readLock().lock();
        // A missing info.json makes this throw FileNotFoundException, which is an IOException, as
        // the load contract says.
        try (FileInputStream in = new FileInputStream(getInfoFile(id))) {
            PuzzleModel puzzle = adapter.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Moshi returns null for the JSON literal null, so that case is also reported as an
            // IOException.
            if (puzzle == null) {
                throw new IOException("Empty puzzle file: " + id);
            }
            return puzzle;
        } finally {
            lockManager.getLock(key).readLock().unlock();
            lockManager.release(key);
        }
    }

    public void delete(long id) throws IOException {
        String key = String.valueOf(getPuzzleDir(id));
        lockManager.acquire(key);
        lockManager.getLock(key).writeLock().lock();
        try {
            // The whole directory goes, image included; a false result becomes an IOException.
            if (!FileUtils.deleteRecursively(getPuzzleDir(id))) {
                throw new IOException("Can't delete puzzle " + id);
            }
        } finally {
            lockManager.getLock(key).writeLock().unlock();
            lockManager.release(key);
        }
    }

    public void saveImage(long id, InputStream image) throws IOException {
        String key = String.valueOf(getPuzzleDir(id));
        lockManager.acquire(key);
        lockManager.getLock(key).writeLock().lock();
        try {
            FileUtils.copy(image, getImageFile(id));
        } finally {
            lockManager.getLock(key).writeLock().unlock();
            lockManager.release(key);
        }
    }
}
