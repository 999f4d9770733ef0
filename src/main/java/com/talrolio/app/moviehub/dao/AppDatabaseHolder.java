package com.talrolio.app.moviehub.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import obfuscation.strings.decoder.StringDecoder;

/**
 * Process-wide holder so that only one database instance is opened.
 */
public class AppDatabaseHolder {

    private AppDB database;

    // اجعل الكونستركتور خاص (private) لمنع الإنشاء المباشر
    private AppDatabaseHolder(Context context) {
        // The database file name is fixed; changing it opens a new, empty file.
        RoomDatabase.Builder<AppDB> builder = Room.databaseBuilder(context,AppDB.class,StringDecoder.decode(2376399657570946075L));

        // إضافة الهجرات
        builder.addMigrations(migration1To2,migration2To3);
        builder.allowMainThreadQueries();

        database=(AppDB) builder.build();
    }

    // متغير ثابت لحفظ المثيل الوحيد
    private static AppDatabaseHolder instance;

    // دالة للحصول على المثيل الوحيد
    public static synchronized AppDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later arguments are ignored.
            instance = new AppDatabaseHolder(context);
        }
        return instance;
    }

    public AppDB getAppDatabase() {
        return database ;
    }

    /**
     * Field initialisers run before the constructor body, so both migrations are set when
     * addMigrations receives them even though they are declared below.
     */
    private Migration migration1To2=new Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(2376400585283882011L));
            db.execSQL(StringDecoder.decode(2376400233096563739L));
        }
    };

    /**
     * Must end at version 3, the version AppDB_Impl builds and checks.
     */
    private Migration migration2To3=new Migration(2,3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(2376399902384081947L));
        }
    };
}
