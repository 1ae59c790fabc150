/*
 * Room data access object for the user_event table. insert, update and delete each run one adapter
 * statement inside its own transaction. Each must be called off the main thread, since
 * assertNotMainThread is called first. Insert and update share bindColumns to turn a UserEvent
 * into six column values, and getByStatus reverses that mapping when reading rows. The JSON
 * payload column goes through a converter that getPayloadConverter fetches from the database once
 * and then reuses.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.ixdatec.postcards.data.database.entities.UserEventAppsFlyerPayload;
import org.ixdatec.postcards.data.database.entities.UserEventStatus;
import org.ixdatec.postcards.data.database.entities.UserEventType;

@SuppressWarnings("unchecked")
public final class UserEventDaoImpl implements UserEventDao {

	public final RoomDatabase database;
	public final EntityInsertionAdapter<UserEvent> insertionAdapter;
	public final EntityDeletionOrUpdateAdapter<UserEvent> deletionAdapter;
	public final EntityDeletionOrUpdateAdapter<UserEvent> updateAdapter;
	public final EventTypeConverter eventTypeConverter = new EventTypeConverter();
	public final EventStatusConverter statusConverter = new EventStatusConverter();
	public AppsFlyerPayloadConverter converters;

	public UserEventDaoImpl(RoomDatabase database) {
		this.database = database;
		insertionAdapter = new EntityInsertionAdapter<UserEvent>(database) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid, which
				// insertAndReturnId returns. OR ABORT makes a constraint violation throw.
				return "INSERT OR ABORT INTO `user_event` (`id`,`type`,`status`,`puzzle_id`,`paid`,`apps_flyer_payload`) VALUES (nullif(?, 0),?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, UserEvent value) {
				bindColumns(stmt, value);
			}
		};
		deletionAdapter = new EntityDeletionOrUpdateAdapter<UserEvent>(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM `user_event` WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, UserEvent value) {
				// Rows are matched by id alone; the other fields play no part in a delete.
				stmt.bindLong(1, value.id);
			}
		};
		updateAdapter = new EntityDeletionOrUpdateAdapter<UserEvent>(database) {
			@Override
			public String createQuery() {
				// The id is written in SET too, and placeholder 7 in WHERE selects the row by the
				// entity's id.
				return "UPDATE OR ABORT `user_event` SET `id` = ?,`type` = ?,`status` = ?,`puzzle_id` = ?,`paid` = ?,`apps_flyer_payload` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, UserEvent value) {
				// The same six columns as the insert, then the id of the row to rewrite.
				bindColumns(stmt, value);
				stmt.bindLong(7, value.id);
			}
		};
		new AtomicBoolean(false);
	}

	/** Binds the six columns of user_event, in table order, for the insert and the update. */
	private void bindColumns(SupportSQLiteStatement stmt, UserEvent value) {
		stmt.bindLong(1, value.id);
		// type and status are stored as their getVal integers and mapped back by the same
		// values in getByStatus.
		stmt.bindLong(2, value.type.getVal());
		stmt.bindLong(3, value.status.getVal());
		// A null puzzleId is stored as SQL NULL and read back as null.
		if (value.puzzleId == null) {
			stmt.bindNull(4);
		} else {
			stmt.bindLong(4, value.puzzleId);
		}
		// paid is stored as 1, 0 or NULL. getByStatus reads any nonzero value as true.
		final Integer tmp = value.paid == null ? null : (value.paid ? 1 : 0);
		if (tmp == null) {
			stmt.bindNull(5);
		} else {
			stmt.bindLong(5, tmp);
		}

		// The payload is stored as JSON text from the converter's adapter; a null string becomes
		// SQL NULL.
		final String tmp_1 = getPayloadConverter().adapter.toJson(value.appsFlyerPayload);
		if (tmp_1 == null) {
			stmt.bindNull(6);
		} else {
			stmt.bindString(6, tmp_1);
		}
	}

	/**
	 * setTransactionSuccessful() runs only after the insert returns without throwing, and
	 * endTransaction() runs on every path.
	 */
	@Override
	public long insert(UserEvent entity) {
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			// A thrown insert skips setTransactionSuccessful, so endTransaction in finally rolls
			// the transaction back.
			long _result = insertionAdapter.insertAndReturnId((UserEvent) entity);
			database.setTransactionSuccessful();
			return _result;
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void delete(UserEvent entity) {
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			deletionAdapter.handle((UserEvent) entity);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void update(UserEvent entity) {
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			updateAdapter.handle(entity);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public List<UserEvent> getByStatus(int eventStatus, int limit) {
		// Rows come back in ascending id order, at most limit of them; in SQLite a negative LIMIT
		// means no limit.
		final String _sql = "SELECT * FROM user_event WHERE status = ? ORDER BY id LIMIT ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, eventStatus);
		_argIndex = 2;
		_statement.bindLong(_argIndex, limit);
		database.assertNotMainThread();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
			final int _cursorIndexOfPuzzleId = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzle_id");
			final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
			final int _cursorIndexOfAppsFlyerPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "apps_flyer_payload");
			// getCount presizes the list to the number of matching rows.
			final List<UserEvent> _result = new ArrayList<>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final UserEvent _item;
				UserEventType _tmpType = null;
				final int _typeValue = _cursor.getInt(_cursorIndexOfType);
				// Linear scan of the enum values; an integer with no matching getVal leaves the
				// type null.
				for (UserEventType _type : UserEventType.values()) {
					if (_type.getVal() == _typeValue) {
						_tmpType = _type;
						break;
					}
				}
				UserEventStatus _tmpStatus = null;
				final int _statusValue = _cursor.getInt(_cursorIndexOfStatus);
				for (UserEventStatus _status : UserEventStatus.values()) {
					if (_status.getVal() == _statusValue) {
						_tmpStatus = _status;
						break;
					}
				}
				final Long _tmpPuzzleId;
				if (_cursor.isNull(_cursorIndexOfPuzzleId)) {
					_tmpPuzzleId = null;
				} else {
					_tmpPuzzleId = _cursor.getLong(_cursorIndexOfPuzzleId);
				}
				final Boolean _tmpPaid;
				final Integer _tmp;
				if (_cursor.isNull(_cursorIndexOfPaid)) {
					_tmp = null;
				} else {
					_tmp = _cursor.getInt(_cursorIndexOfPaid);
				}
				// Example: a stored 2 gives true, 0 gives false and NULL gives null.
				_tmpPaid = _tmp == null ? null : _tmp != 0;
				UserEventAppsFlyerPayload _tmpAppsFlyerPayload;
				final String _tmp_1;
				if (_cursor.isNull(_cursorIndexOfAppsFlyerPayload)) {
					_tmp_1 = null;
				} else {
					_tmp_1 = _cursor.getString(_cursorIndexOfAppsFlyerPayload);
				}
				final AppsFlyerPayloadConverter _converter = getPayloadConverter();
				// JSON that fails to parse is logged and gives a null payload; the row is still
				// returned.
				try {
					_tmpAppsFlyerPayload = _converter.adapter.fromJson(_tmp_1);
				} catch (IOException e) {
					ErrorLogger.log(e);
					_tmpAppsFlyerPayload = null;
				}
				// The id is not a constructor argument, so it is assigned right after
				// construction.
				_item = new UserEvent(_tmpType,_tmpStatus,_tmpPuzzleId,_tmpPaid,_tmpAppsFlyerPayload);
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				_item.id = _tmpId;
				_result.add(_item);
			}
			return _result;
		} finally {
			// Runs even when mapping throws, closing the cursor and releasing the pooled query
			// object.
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Fetched once through database.getTypeConverter and then cached. The method is synchronized so concurrent
	 * callers share a single lookup.
	 */
	public final synchronized AppsFlyerPayloadConverter getPayloadConverter() {
		if (converters == null) {
			// The cast is needed because getTypeConverter is called with only the class token.
			converters = (AppsFlyerPayloadConverter) database.getTypeConverter(AppsFlyerPayloadConverter.class);
		}
		return converters;
	}
}
