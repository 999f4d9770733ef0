/*
 * Room's concrete database behind AppDB. It builds the SQLite open helper for schema version 3 and
 * creates or drops the MoviesModel and HistoryModel tables. After a migration it checks that each
 * table's actual columns equal the expected layout, failing otherwise. The open callback stores
 * the database and starts invalidation tracking before it forwards onCreate and onOpen to the
 * registered callbacks. clearAllTables empties both tables in one transaction, and each DAO is
 * created lazily, once, under the instance lock.
 */
package com.talrolio.app.moviehub.dao;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDB_Impl extends AppDB {
  /**
   * volatile lets the unlocked check in getMovieDao see a fully constructed DAO once another
   * thread has published it.
   */
  private volatile MoviesDao _moviesDao;

  private volatile HistoryDao _historyDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // 3 is the schema version; the first hash passed at the end must match the identity hash
    // written into room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // These columns must stay identical to the expected maps in validateMigration, or a freshly created
        // database fails its own check.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MoviesModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `playableUrl` TEXT, `episode` TEXT, `isWatch` INTEGER NOT NULL, `title` TEXT, `time` INTEGER NOT NULL, `score` TEXT, `detailVideoUrl` TEXT, `nextPage` TEXT, `date` TEXT, `imgUrl` TEXT)");
        // HistoryModel shares most columns with MoviesModel but has parentAlias, watchedLength and
        // duration instead of label and playableUrl.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentAlias` TEXT, `watchedLength` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `isWatch` INTEGER NOT NULL, `episode` TEXT, `title` TEXT, `time` INTEGER NOT NULL, `score` TEXT, `detailVideoUrl` TEXT, `nextPage` TEXT, `date` TEXT, `imgUrl` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row however often this
        // runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9ca1585e274f1c0e8feff607f2e8d58e\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Only the two entity tables are dropped; room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `MoviesModel`");
        db.execSQL("DROP TABLE IF EXISTS `HistoryModel`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // mCallbacks may be null; otherwise each entry gets onCreate(db) in list order.
        if (AppDB_Impl.this.mCallbacks != null) {
          final int _size = AppDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDB_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The db is stored before the entries in mCallbacks are called, so they can already use it.
        AppDB_Impl.this.mDatabase = db;
        AppDB_Impl.this.internalInitInvalidationTracker(db);
        if (AppDB_Impl.this.mCallbacks != null) {
          final int _size = AppDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDB_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Each Column gives name, type, not-null flag and primary-key position. id is key position
        // 1, and isWatch and time are NOT NULL, matching the CREATE statement; the map capacity
        // equals the twelve columns.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMoviesModel = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
        _columnsMoviesModel.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMoviesModel.put("label", new androidx.room.util.TableInfo.Column("label", "TEXT", false, 0));
        _columnsMoviesModel.put("playableUrl", new androidx.room.util.TableInfo.Column("playableUrl", "TEXT", false, 0));
        _columnsMoviesModel.put("episode", new androidx.room.util.TableInfo.Column("episode", "TEXT", false, 0));
        _columnsMoviesModel.put("isWatch", new androidx.room.util.TableInfo.Column("isWatch", "INTEGER", true, 0));
        _columnsMoviesModel.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsMoviesModel.put("time", new androidx.room.util.TableInfo.Column("time", "INTEGER", true, 0));
        _columnsMoviesModel.put("score", new androidx.room.util.TableInfo.Column("score", "TEXT", false, 0));
        _columnsMoviesModel.put("detailVideoUrl", new androidx.room.util.TableInfo.Column("detailVideoUrl", "TEXT", false, 0));
        _columnsMoviesModel.put("nextPage", new androidx.room.util.TableInfo.Column("nextPage", "TEXT", false, 0));
        _columnsMoviesModel.put("date", new androidx.room.util.TableInfo.Column("date", "TEXT", false, 0));
        _columnsMoviesModel.put("imgUrl", new androidx.room.util.TableInfo.Column("imgUrl", "TEXT", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMoviesModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMoviesModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMoviesModel = new androidx.room.util.TableInfo("MoviesModel", _columnsMoviesModel, _foreignKeysMoviesModel, _indicesMoviesModel);
        // Reads the live schema from the database; a migration that, say, forgot to add imgUrl
        // would make the comparison fail, and the exception reports both layouts.
        final androidx.room.util.TableInfo _existingMoviesModel = androidx.room.util.TableInfo.read(db, "MoviesModel");
        // Equality also covers foreign keys and indices, but both sets are empty here, so only the
        // columns can differ.
        if (! _infoMoviesModel.equals(_existingMoviesModel)) {
          throw new IllegalStateException("Migration didn't properly handle MoviesModel(com.talrolio.app.moviehub.models.MoviesModel).\n"
                  + " Expected:\n" + _infoMoviesModel + "\n"
                  + " Found:\n" + _existingMoviesModel);
        }
        // Thirteen columns, with the same rules as above, for the history table.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsHistoryModel = new HashMap<String, androidx.room.util.TableInfo.Column>(13);
        _columnsHistoryModel.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHistoryModel.put("parentAlias", new androidx.room.util.TableInfo.Column("parentAlias", "TEXT", false, 0));
        _columnsHistoryModel.put("watchedLength", new androidx.room.util.TableInfo.Column("watchedLength", "INTEGER", true, 0));
        _columnsHistoryModel.put("duration", new androidx.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsHistoryModel.put("isWatch", new androidx.room.util.TableInfo.Column("isWatch", "INTEGER", true, 0));
        _columnsHistoryModel.put("episode", new androidx.room.util.TableInfo.Column("episode", "TEXT", false, 0));
        _columnsHistoryModel.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsHistoryModel.put("time", new androidx.room.util.TableInfo.Column("time", "INTEGER", true, 0));
        _columnsHistoryModel.put("score", new androidx.room.util.TableInfo.Column("score", "TEXT", false, 0));
        _columnsHistoryModel.put("detailVideoUrl", new androidx.room.util.TableInfo.Column("detailVideoUrl", "TEXT", false, 0));
        _columnsHistoryModel.put("nextPage", new androidx.room.util.TableInfo.Column("nextPage", "TEXT", false, 0));
        _columnsHistoryModel.put("date", new androidx.room.util.TableInfo.Column("date", "TEXT", false, 0));
        _columnsHistoryModel.put("imgUrl", new androidx.room.util.TableInfo.Column("imgUrl", "TEXT", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysHistoryModel = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesHistoryModel = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoHistoryModel = new androidx.room.util.TableInfo("HistoryModel", _columnsHistoryModel, _foreignKeysHistoryModel, _indicesHistoryModel);
        final androidx.room.util.TableInfo _existingHistoryModel = androidx.room.util.TableInfo.read(db, "HistoryModel");
        if (! _infoHistoryModel.equals(_existingHistoryModel)) {
          throw new IllegalStateException("Migration didn't properly handle HistoryModel(com.talrolio.app.moviehub.models.HistoryModel).\n"
                  + " Expected:\n" + _infoHistoryModel + "\n"
                  + " Found:\n" + _existingHistoryModel);
        }
      }
    }, "9ca1585e274f1c0e8feff607f2e8d58e", "0b547111c108691a55a6eb9357e3749a");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    // The helper factory comes from the configuration, and the builder passes along the app
    // context, the database file name from configuration.name and the Room callback above.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Registers both tables so observers of queries on them are told when their rows change.
    return new androidx.room.InvalidationTracker(this, "MoviesModel","HistoryModel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if the second throws, endTransaction runs without
      // success being set and the first delete is rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MoviesModel`");
      _db.execSQL("DELETE FROM `HistoryModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public MoviesDao getMovieDao() {
    // Fast path without locking; the second null check inside the lock stops two threads that both
    // saw null from each creating a MoviesDaoImpl.
    if (_moviesDao != null) {
      return _moviesDao;
    } else {
      synchronized(this) {
        if(_moviesDao == null) {
          _moviesDao = new MoviesDaoImpl(this);
        }
        return _moviesDao;
      }
    }
  }

  @Override
  public HistoryDao getHistoryDao() {
    // Same double-checked pattern as getMovieDao, for the history DAO.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }
}
