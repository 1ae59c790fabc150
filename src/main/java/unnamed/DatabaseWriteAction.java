/*
 * Wraps a SQLiteDatabase as a TransportRuntimeCore.Action whose execute passes it to
 * TransportRuntimeCore.write and returns null, because the action has no result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseWriteAction implements TransportRuntimeCore.Action {
    public final SQLiteDatabase database;
    
    public DatabaseWriteAction(SQLiteDatabase database) {
        this.database = database;
    }
    
    @Override
    public final Object execute() {
        TransportRuntimeCore.write(this.database);
        return null;
    }
}
