/*
 * Holds one process-wide Room database that exposes the video DAO. getDatabase builds it lazily
 * under a lock, so callers that race on first use still share a single instance.
 */
package com.galrodex.videoplayer.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract VideoDao videoDao();

    private static final Object lock = new Object();

    // Builds the shared instance on first use.
    public static AppDatabase getDatabase(final Context context) {
        synchronized (lock) {

            if (INSTANCE == null) {
                // The application context is passed so the shared instance does not keep a
                // reference to the caller's own context.
                RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(
                        context.getApplicationContext(),
                        AppDatabase.class,
                        f.b.a.a.a(2376325315982019611L)
                );

                builder.allowMainThreadQueries();
                // If the stored schema version differs and no migration exists, Room drops and
                // recreates the tables, so saved watch positions are lost.
                builder.fallbackToDestructiveMigration();

                INSTANCE = builder.build();
            }

            return INSTANCE;
        }
    }
}
