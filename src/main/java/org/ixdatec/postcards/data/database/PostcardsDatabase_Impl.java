/*
 * Concrete Room database behind PostcardsDatabase. It creates, validates, drops and clears the
 * user_event, feed_sorting_type and puzzle_feed_sorting_type tables, and lazily builds one DAO of
 * each kind. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks run when SQLite
 * creates, opens or migrates the file; its onValidateSchema compares each live table with the
 * expected columns, indices and foreign keys. createInvalidationTracker registers the same three
 * table names so observers hear of changes. The DAO accessors all lock on this instance and cache
 * their results in volatile fields.
 */
package org.ixdatec.postcards.data.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppsFlyerPayloadConverter;
import androidx.room.InvalidationTracker;
import unnamed.FeedSortingTypeDao;
import unnamed.FeedSortingTypeDao_Impl;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.RoomOpenHelper.ValidationResult;
import unnamed.PuzzleFeedSortingTypeDao;
import unnamed.PuzzleFeedSortingTypeDao_Impl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import unnamed.UserEventDao;
import unnamed.UserEventDaoImpl;

public final class PostcardsDatabase_Impl extends PostcardsDatabase {
    /**
     * Volatile, so a DAO assigned inside the synchronized block is seen fully built by threads
     * that read it on the unlocked fast path.
     */
    public volatile UserEventDao _userEventDao;
    public volatile FeedSortingTypeDao _feedSortingTypeDao;
    public volatile PuzzleFeedSortingTypeDao _puzzleFeedSortingTypeDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no shadow tables and no views are tracked, only the three tables
        // named below.
        HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "user_event","feed_sorting_type","puzzle_feed_sorting_type");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 6 passed to the Delegate is the schema version this code reports to Room.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every user_event column except id is nullable, which matches the not-null flags
                // set to false in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER, `status` INTEGER, `puzzle_id` INTEGER, `paid` INTEGER, `apps_flyer_payload` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `feed_sorting_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
                // The unique index allows each sorting-type name at most once. Rows with a NULL
                // name are not limited by it, since SQLite treats NULLs as distinct in unique
                // indexes.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_feed_sorting_type_name` ON `feed_sorting_type` (`name`)");
                // Whenever foreign keys are enforced, which onOpen switches on, sorting_type_id
                // must refer to an existing feed_sorting_type row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `puzzle_feed_sorting_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `puzzle_id` INTEGER NOT NULL, `sorting_type_id` INTEGER NOT NULL, FOREIGN KEY(`sorting_type_id`) REFERENCES `feed_sorting_type`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Unique on puzzle_id, so each puzzle links to at most one sorting type.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_puzzle_feed_sorting_type_puzzle_id` ON `puzzle_feed_sorting_type` (`puzzle_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_puzzle_feed_sorting_type_sorting_type_id` ON `puzzle_feed_sorting_type` (`sorting_type_id`)");
                // Room's bookkeeping table. Its row holds the identity hash that must equal the
                // first hash string given to RoomOpenHelper below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single bookkeeping row even when this runs against a
                // file that already has one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18c431d33b3bbbe3bcb30af6b913cad4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used for destructive migration. After the drops, each registered callback is
                // told through onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `user_event`");
                _db.execSQL("DROP TABLE IF EXISTS `feed_sorting_type`");
                _db.execSQL("DROP TABLE IF EXISTS `puzzle_feed_sorting_type`");
                // A null callback list means there is nothing to notify.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Registered callbacks must not be null.
                        if (mCallbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Registered callbacks must not be null.
                        if (mCallbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set first so the invalidation tracker and the callbacks below work
                // against this connection.
                mDatabase = _db;
                // SQLite leaves foreign-key enforcement off on each new connection, so it is
                // switched on at every open to enforce the puzzle_feed_sorting_type reference.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the invalidation tracker on this connection before any callback can run
                // queries.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        if (mCallbacks.get(_i) == null) {
                            throw new NullPointerException();
                        }
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected layout of each table is built here and compared with TableInfo.read
                // from the live file. The first mismatch returns a failed result that names the
                // entity class and prints both layouts.
                final HashMap<String, Column> _columnsUserEvent = new HashMap<String, Column>(6);
                // The Column arguments give the name, the SQL type, the not-null flag, the primary
                // key position (1 for id, 0 otherwise) and a null default value.
                _columnsUserEvent.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserEvent.put("type", new Column("type", "INTEGER", false, 0, null, 1));
                _columnsUserEvent.put("status", new Column("status", "INTEGER", false, 0, null, 1));
                _columnsUserEvent.put("puzzle_id", new Column("puzzle_id", "INTEGER", false, 0, null, 1));
                _columnsUserEvent.put("paid", new Column("paid", "INTEGER", false, 0, null, 1));
                _columnsUserEvent.put("apps_flyer_payload", new Column("apps_flyer_payload", "TEXT", false, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysUserEvent = new HashSet<ForeignKey>(0);
                final HashSet<Index> _indicesUserEvent = new HashSet<Index>(0);
                final TableInfo _infoUserEvent = new TableInfo("user_event", _columnsUserEvent, _foreignKeysUserEvent, _indicesUserEvent);
                final TableInfo _existingUserEvent = TableInfo.read(_db, "user_event");
                if (!_infoUserEvent.equals(_existingUserEvent)) {
                    return new ValidationResult(false, "user_event(org.ixdatec.postcards.data.database.entities.UserEventEntity).\n"
                            + " Expected:\n" + _infoUserEvent + "\n"
                            + " Found:\n" + _existingUserEvent);
                }
                final HashMap<String, Column> _columnsFeedSortingType = new HashMap<String, Column>(2);
                _columnsFeedSortingType.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                _columnsFeedSortingType.put("name", new Column("name", "TEXT", false, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysFeedSortingType = new HashSet<ForeignKey>(0);
                final HashSet<Index> _indicesFeedSortingType = new HashSet<Index>(1);
                _indicesFeedSortingType.add(new Index("index_feed_sorting_type_name", true, Arrays.asList("name")));
                final TableInfo _infoFeedSortingType = new TableInfo("feed_sorting_type", _columnsFeedSortingType, _foreignKeysFeedSortingType, _indicesFeedSortingType);
                final TableInfo _existingFeedSortingType = TableInfo.read(_db, "feed_sorting_type");
                if (!_infoFeedSortingType.equals(_existingFeedSortingType)) {
                    return new ValidationResult(false, "feed_sorting_type(org.ixdatec.postcards.data.database.entities.FeedSortingTypeEntity).\n"
                            + " Expected:\n" + _infoFeedSortingType + "\n"
                            + " Found:\n" + _existingFeedSortingType);
                }
                final HashMap<String, Column> _columnsPuzzleFeedSortingType = new HashMap<String, Column>(3);
                _columnsPuzzleFeedSortingType.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                // Here puzzle_id and sorting_type_id are flagged not-null, unlike puzzle_id in
                // user_event.
                _columnsPuzzleFeedSortingType.put("puzzle_id", new Column("puzzle_id", "INTEGER", true, 0, null, 1));
                _columnsPuzzleFeedSortingType.put("sorting_type_id", new Column("sorting_type_id", "INTEGER", true, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysPuzzleFeedSortingType = new HashSet<ForeignKey>(1);
                // Must match the FOREIGN KEY clause in createAllTables, including both NO ACTION
                // rules, or validation fails.
                _foreignKeysPuzzleFeedSortingType.add(new ForeignKey("feed_sorting_type", "NO ACTION", "NO ACTION", Arrays.asList("sorting_type_id"), Arrays.asList("id")));
                final HashSet<Index> _indicesPuzzleFeedSortingType = new HashSet<Index>(2);
                _indicesPuzzleFeedSortingType.add(new Index("index_puzzle_feed_sorting_type_puzzle_id", true, Arrays.asList("puzzle_id")));
                _indicesPuzzleFeedSortingType.add(new Index("index_puzzle_feed_sorting_type_sorting_type_id", false, Arrays.asList("sorting_type_id")));
                final TableInfo _infoPuzzleFeedSortingType = new TableInfo("puzzle_feed_sorting_type", _columnsPuzzleFeedSortingType, _foreignKeysPuzzleFeedSortingType, _indicesPuzzleFeedSortingType);
                final TableInfo _existingPuzzleFeedSortingType = TableInfo.read(_db, "puzzle_feed_sorting_type");
                if (!_infoPuzzleFeedSortingType.equals(_existingPuzzleFeedSortingType)) {
                    return new ValidationResult(false, "puzzle_feed_sorting_type(org.ixdatec.postcards.data.database.entities.PuzzleFeedSortingTypeEntity).\n"
                            + " Expected:\n" + _infoPuzzleFeedSortingType + "\n"
                            + " Found:\n" + _existingPuzzleFeedSortingType);
                }
                // Reached only when all three tables match.
                return new ValidationResult(true, null);
            }
        }, "18c431d33b3bbbe3bcb30af6b913cad4", "d705b630234176dd69ba71383ee5708d");
        final Context context = configuration.context;
        final String name = configuration.name;
        // Only the context is checked. A null name passes through, and SupportSQLiteOpenHelper
        // treats that as an in-memory database.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(context, name, _openCallback, false, false);
        // The factory from the configuration builds the actual SQLite helper, which calls back
        // into the delegate above.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Must run off the main thread, because the deletes, the checkpoint and VACUUM below
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Foreign keys are switched off while the tables empty, so the order does not matter.
        try {
            _db.execSQL("PRAGMA foreign_keys = FALSE");
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_event`");
            _db.execSQL("DELETE FROM `puzzle_feed_sorting_type`");
            _db.execSQL("DELETE FROM `feed_sorting_type`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was reached, so a failed
            // DELETE leaves all three tables as they were.
            super.endTransaction();
            // Enforcement is switched back on in finally, so even after a failure later work on
            // this connection is checked again.
            _db.execSQL("PRAGMA foreign_keys = TRUE");
            // A full checkpoint copies the write-ahead log back into the main file. The cursor is
            // closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Tells Room which type converters each DAO needs. Only UserEventDao lists one,
        // AppsFlyerPayloadConverter, while the other two get empty lists.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UserEventDao.class, Arrays.<Class<?>>asList(AppsFlyerPayloadConverter.class));
        _typeConvertersMap.put(FeedSortingTypeDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PuzzleFeedSortingTypeDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public FeedSortingTypeDao feedSortingTypeDao() {
        // The fast path reads the volatile field without locking. The second null check inside
        // synchronized stops two threads from each creating a DAO.
        if (_feedSortingTypeDao != null) {
            return _feedSortingTypeDao;
        } else {
            synchronized(this) {
                if(_feedSortingTypeDao == null) {
                    _feedSortingTypeDao = new FeedSortingTypeDao_Impl(this);
                }
                return _feedSortingTypeDao;
            }
        }
    }

    @Override
    public PuzzleFeedSortingTypeDao puzzleFeedSortingTypeDao() {
        // Same double-checked pattern as feedSortingTypeDao. The lock is this instance, which all
        // three accessors share.
        if (_puzzleFeedSortingTypeDao != null) {
            return _puzzleFeedSortingTypeDao;
        } else {
            synchronized(this) {
                if(_puzzleFeedSortingTypeDao == null) {
                    _puzzleFeedSortingTypeDao = new PuzzleFeedSortingTypeDao_Impl(this);
                }
                return _puzzleFeedSortingTypeDao;
            }
        }
    }

    @Override
    public UserEventDao userEventDao() {
        // Same pattern again. UserEventDaoImpl receives this database instance when it is created.
        if (_userEventDao != null) {
            return _userEventDao;
        } else {
            synchronized(this) {
                if(_userEventDao == null) {
                    _userEventDao = new UserEventDaoImpl(this);
                }
                return _userEventDao;
            }
        }
    }
}
