/*
 * Stores one value as UTF-8 JSON in a private app directory, converting it with a Moshi adapter
 * built for the given type. Reads take the shared side of one read-write lock and writes take the
 * exclusive side. Through one instance, a read therefore never overlaps a write, while several
 * reads may run at once.
 */
package unnamed;

import android.content.Context;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class JsonFileStore<T> {

    public final JsonAdapter<T> jsonAdapter;
    public final File file;

    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    public JsonFileStore(Context context, Moshi moshi, Type type, String fileName) {
        jsonAdapter = moshi.adapter(type);
        // getDir opens or creates a private directory named by fileName, and the JSON always lives
        // in data.json inside it, so stores with different names use different files.
        file = new File(context.getDir(fileName, Context.MODE_PRIVATE), "data.json");
    }

    public T read() throws IOException {
        lock.readLock().lock();
        try {
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    return jsonAdapter.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }

            // A missing file yields null rather than an exception.
            return null;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void write(T data) throws IOException {
        lock.writeLock().lock();
        // The stream is opened while the write lock is held, and opening it truncates any existing
        // file before the new JSON is written.
        try (BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file))) {
            String json = jsonAdapter.toJson(data);
            output.write(json.getBytes(StandardCharsets.UTF_8));
            output.flush();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
