/*
 * Runs the two queries of PuzzleFeedSortingTypeDao against the Room database: it adds a puzzle's
 * link row and reads a link back together with its sorting type's name. An insert runs inside its
 * own transaction, so a failed insert leaves no partial change. A read is a join that rebuilds
 * both entities from one cursor row. Neither call may run on the main thread.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PuzzleFeedSortingTypeDao_Impl implements PuzzleFeedSortingTypeDao {

	public final RoomDatabase database;
	public final EntityInsertionAdapter<PuzzleSortingEntity> insertionAdapter;

	public PuzzleFeedSortingTypeDao_Impl(RoomDatabase database) {
		this.database = database;
		// The adapter compiles its SQL once and binds each entity's three fields to the
		// statement's placeholders in column order.
		insertionAdapter = new EntityInsertionAdapter<PuzzleSortingEntity>(database) {
			@Override
			public String createQuery() {
				// ABORT: a second link for the same puzzle_id fails on the unique index.
				return "INSERT OR ABORT INTO `puzzle_feed_sorting_type` (`id`,`puzzle_id`,`sorting_type_id`) VALUES (nullif(?, 0),?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, PuzzleSortingEntity value) {
				// nullif(?, 0) turns an id of 0, the default for a new entity, into NULL, so
				// SQLite picks the next row id itself.
				stmt.bindLong(1, value.id);
				stmt.bindLong(2, value.puzzleId);
				stmt.bindLong(3, value.sortingTypeId);
			}
		};
	}

	@Override
	public long insert(PuzzleSortingEntity entity) {
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			// Returns the row id SQLite gave the new row, for example 7 when six rows were added
			// before.
			long _result = insertionAdapter.insertAndReturnId(entity);
			database.setTransactionSuccessful();
			return _result;
		} finally {
			// Without setTransactionSuccessful having run, as when the insert throws on the unique
			// puzzle_id index, ending the transaction rolls it back.
			database.endTransaction();
		}
	}

	@Override
	public PuzzleEntity getByPuzzleId(Long puzzleId) {
		// An inner join: a link whose sorting type row is missing yields no row, and so null.
		final String _sql = "SELECT p.id, p.puzzle_id, p.sorting_type_id, s.name FROM puzzle_feed_sorting_type p"
				+ " JOIN feed_sorting_type s ON s.id = p.sorting_type_id WHERE p.puzzle_id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		// A null id binds NULL, and "puzzle_id = NULL" matches nothing in SQL, so the result is
		// null.
		if (puzzleId == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindLong(1, puzzleId);
		}
		database.assertNotMainThread();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfPuzzleId = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzle_id");
			final int _cursorIndexOfSortingTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_type_id");
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
			// Only the first row is read; the unique index on puzzle_id allows at most one.
			if (!_cursor.moveToFirst()) {
				return null;
			}
			final PuzzleSortingEntity _link = new PuzzleSortingEntity(_cursor.getLong(_cursorIndexOfPuzzleId), _cursor.getLong(_cursorIndexOfSortingTypeId));
			// The id is not a constructor argument, so it is set after construction.
			_link.id = _cursor.getLong(_cursorIndexOfId);
			final SortingTypeEntity _sortingType = new SortingTypeEntity(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
			// The join makes s.id equal p.sorting_type_id, so the link's value serves as the
			// type's id.
			_sortingType.id = _link.sortingTypeId;
			return new PuzzleEntity(_link, _sortingType);
		} finally {
			_cursor.close();
			// Releasing returns the query object to Room's pool; it must not be used after this.
			_statement.release();
		}
	}
}
