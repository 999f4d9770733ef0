/*
 * Implements the Room database for a single `video` table. createOpenHelper gives RoomOpenHelper a
 * version 1 delegate that creates, drops and validates that schema, and it passes create and open
 * events on to any registered callbacks. The invalidation tracker watches the same table, and
 * clearAllTables empties it inside a transaction. videoDao lazily creates one VideoDaoImpl that
 * later callers share.
 */
package com.galrodex.videoplayer.data.database;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile lets videoDao return an already built DAO without locking and still see a fully
  // constructed object.
  private volatile com.galrodex.videoplayer.data.database.VideoDao _videoDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration configuration) {
    // The version number and the two hashes let RoomOpenHelper detect schema changes. The first
    // hash is also the value that createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // alias is the primary key, so each alias maps to exactly one row. videoUrl is the only
        // nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`videoUrl` TEXT, `watchedLength` INTEGER NOT NULL, `alias` TEXT NOT NULL, PRIMARY KEY(`alias`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps exactly one row holding the
        // identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"34ef3f922923c4edffabb273f7825ea9\")");
      }

      @Override
      public void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `video`");
      }

      @Override
      protected void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Builds the expected columns as name, type, not-null flag and primary-key position, then
        // compares them with what the file actually contains. Any mismatch, such as watchedLength
        // becoming nullable, throws instead of opening the database.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsVideo = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsVideo.put("videoUrl", new androidx.room.util.TableInfo.Column("videoUrl", "TEXT", false, 0));
        _columnsVideo.put("watchedLength", new androidx.room.util.TableInfo.Column("watchedLength", "INTEGER", true, 0));
        _columnsVideo.put("alias", new androidx.room.util.TableInfo.Column("alias", "TEXT", true, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesVideo = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoVideo = new androidx.room.util.TableInfo("video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final androidx.room.util.TableInfo _existingVideo = androidx.room.util.TableInfo.read(_db, "video");
        if (! _infoVideo.equals(_existingVideo)) {
          throw new IllegalStateException("Migration didn't properly handle video(com.talrolio.app.moviehub.models.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
      }
    }, "34ef3f922923c4edffabb273f7825ea9", "97988438bd5285e332e59ad58dca0301");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _builder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _builder.name(configuration.name);
    _builder.callback(_openCallback);
    // The configured factory builds the actual SQLite helper from the database name and this
    // callback.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_builder.build());
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Only the `video` table is tracked, so observers are notified only when that table changes.
    return new androidx.room.InvalidationTracker(this, "video");
  }

  @Override
  public void clearAllTables() {
    // The builder allows DAO queries on the main thread, but this method still throws if it is
    // called there.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `video`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public VideoDao videoDao() {
    // The unsynchronized read is the fast path. The second check inside the lock stops two threads
    // from each creating their own DAO.
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDaoImpl(this);
        }
        return _videoDao;
      }
    }
  }
}
