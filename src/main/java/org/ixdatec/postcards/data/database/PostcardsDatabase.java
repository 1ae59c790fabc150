/*
 * Room database that hands out three DAOs, for feed sorting types, per-puzzle feed sorting types
 * and user events.
 */
package org.ixdatec.postcards.data.database;

import androidx.room.RoomDatabase;

import unnamed.FeedSortingTypeDao;
import unnamed.PuzzleFeedSortingTypeDao;
import unnamed.UserEventDao;

public abstract class PostcardsDatabase extends RoomDatabase {
    public abstract FeedSortingTypeDao feedSortingTypeDao();

    public abstract PuzzleFeedSortingTypeDao puzzleFeedSortingTypeDao();

    public abstract UserEventDao userEventDao();
}
