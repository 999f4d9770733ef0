package com.galrodex.videoplayer.data.database;

import android.content.Context;

import d.q.e_2;
import d.q.f_2;

public abstract class AppDatabase extends f_2 {

    private static AppDatabase INSTANCE;

    public abstract VideoDao videoDao();

    private static final Object lock = new Object();

    // Builds the shared instance on first use.
    public static AppDatabase getDatabase(final Context context) {
        // Every caller locks the same object, so only one instance is ever built, even when
        // several threads ask at once.
        synchronized (lock) {

            if (INSTANCE == null) {
                f_2.a builder = e_2.a(
                        context.getApplicationContext(),
                        AppDatabase.class,
                        f.b.a.a.a(2376325315982019611L)
                );

                builder.b();
                builder.d();

                INSTANCE = (AppDatabase) builder.c();
            }

            return INSTANCE;
        }
    }
}
