package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

/**
 * The parts of datatransport's SQLiteEventStore that the library keeps package-private and
 * DatabaseWriteAction and ThrowingErrorHandler use: its producer and function interfaces, the
 * step that opens a transaction, and the error raised when the database stays locked.
 */
public final class TransportRuntimeCore {
    private TransportRuntimeCore() {
    }

    /** Produces a value; SQLiteEventStore retries it while the database is locked. */
    public interface Action {
        Object execute();
    }

    public interface Function {
        Object apply(Object obj);
    }

    public static void write(SQLiteDatabase database) {
        database.beginTransaction();
    }

    public static void rethrowLockError(Throwable error) {
        throw new SynchronizationException("Timed out while trying to acquire the lock.", error);
    }
}
