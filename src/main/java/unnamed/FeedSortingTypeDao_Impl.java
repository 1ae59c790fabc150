/*
 * Implements FeedSortingTypeDao over the feed_sorting_type table with Room's runtime classes.
 * insert runs the insertion adapter's statement inside a transaction and returns the new row id.
 * findByKey runs a one-row query by name and maps the cursor to a SortingTypeEntity, or null when
 * no row matches. Both methods assert that they run off the main thread.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeedSortingTypeDao_Impl implements FeedSortingTypeDao {

	public final RoomDatabase database;
	public final EntityInsertionAdapter<SortingTypeEntity> insertionAdapter;

	public FeedSortingTypeDao_Impl(RoomDatabase database) {
		this.database = database;
		insertionAdapter = new EntityInsertionAdapter<SortingTypeEntity>(database) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a fresh id. OR
				// ABORT makes a row that breaks a constraint fail the insert with an exception.
				return "INSERT OR ABORT INTO `feed_sorting_type` (`id`,`name`) VALUES (nullif(?, 0),?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, SortingTypeEntity value) {
				stmt.bindLong(1, value.id);
				if (value.name == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.name);
				}
			}
		};
	}

	@Override
	public long insert(SortingTypeEntity entity) {
		database.assertNotMainThread();
		// The transaction always ends in finally. If insertAndReturnId throws,
		// setTransactionSuccessful is never reached and the insert rolls back.
		database.beginTransaction();
		try {
			long _result = insertionAdapter.insertAndReturnId(entity);
			database.setTransactionSuccessful();
			return _result;
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public SortingTypeEntity findByKey(String key) {
		final String _sql = "SELECT * FROM feed_sorting_type WHERE name = ? LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		if (key == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindString(1, key);
		}
		database.assertNotMainThread();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
			final SortingTypeEntity _result;
			if (_cursor.moveToFirst()) {
				// A NULL name column maps to a null name, and the id is set after construction.
				_result = new SortingTypeEntity(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
				_result.id = _cursor.getLong(_cursorIndexOfId);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Closes the cursor and releases the query object back to Room's pool, even when
			// mapping throws.
			_cursor.close();
			_statement.release();
		}
	}
}
