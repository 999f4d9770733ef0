package com.talrolio.app.moviehub.dao;

import d.q.h_2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates and checks the MoviesModel and HistoryModel tables at schema version 3 and hands out a
 * single DAO of each kind.
 */
public final class AppDB_Impl extends AppDB {
  /**
   * volatile so that the double-checked locking in the getters publishes a fully built DAO.
   */
  private volatile MoviesDao _moviesDao;

  private volatile HistoryDao _historyDao;

  @Override
  protected d.r.a.c_2 e(d.q.a configuration) {
    // 3 is the schema version and must equal the last migration target in AppDatabaseHolder, which
    // is 2 to 3.
    final h_2 _openCallback = new h_2(configuration, new h_2.a(3) {
      @Override
      public void a(d.r.a.b db) {
        // These columns must stay identical to the expected maps in e, or a freshly created
        // database fails its own check.
        db.J("CREATE TABLE IF NOT EXISTS `MoviesModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `playableUrl` TEXT, `episode` TEXT, `isWatch` INTEGER NOT NULL, `title` TEXT, `time` INTEGER NOT NULL, `score` TEXT, `detailVideoUrl` TEXT, `nextPage` TEXT, `date` TEXT, `imgUrl` TEXT)");
        db.J("CREATE TABLE IF NOT EXISTS `HistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentAlias` TEXT, `watchedLength` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `isWatch` INTEGER NOT NULL, `episode` TEXT, `title` TEXT, `time` INTEGER NOT NULL, `score` TEXT, `detailVideoUrl` TEXT, `nextPage` TEXT, `date` TEXT, `imgUrl` TEXT)");
        db.J("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored under id 42 must equal the first hash passed below, so that a schema
        // from a different build is recognised.
        db.J("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9ca1585e274f1c0e8feff607f2e8d58e\")");
      }

      @Override
      public void b(d.r.a.b db) {
        // Only the two data tables are dropped; room_master_table stays.
        db.J("DROP TABLE IF EXISTS `MoviesModel`");
        db.J("DROP TABLE IF EXISTS `HistoryModel`");
      }

      @Override
      protected void c(d.r.a.b db) {
        // g may be null; otherwise each entry gets a(db) in list order.
        if (AppDB_Impl.this.g != null) {
          final int _size = AppDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDB_Impl.this.g.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(d.r.a.b db) {
        // The db is stored before the entries in g are called, so they can already use it.
        AppDB_Impl.this.a_4 = db;
        AppDB_Impl.this.i(db);
        if (AppDB_Impl.this.g != null) {
          final int _size = AppDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDB_Impl.this.g.get(_i).b(db);
          }
        }
      }

      @Override
      protected void e(d.r.a.b db) {
        // Expected MoviesModel has 12 columns. id is the only primary key, at position 1. NOT NULL
        // applies only to id, isWatch and time. There are no foreign keys or indices.
        final HashMap<String, d.q.l.b.a> _columnsMoviesModel = new HashMap<String, d.q.l.b.a>(12);
        _columnsMoviesModel.put("id", new d.q.l.b.a("id", "INTEGER", true, 1));
        _columnsMoviesModel.put("label", new d.q.l.b.a("label", "TEXT", false, 0));
        _columnsMoviesModel.put("playableUrl", new d.q.l.b.a("playableUrl", "TEXT", false, 0));
        _columnsMoviesModel.put("episode", new d.q.l.b.a("episode", "TEXT", false, 0));
        _columnsMoviesModel.put("isWatch", new d.q.l.b.a("isWatch", "INTEGER", true, 0));
        _columnsMoviesModel.put("title", new d.q.l.b.a("title", "TEXT", false, 0));
        _columnsMoviesModel.put("time", new d.q.l.b.a("time", "INTEGER", true, 0));
        _columnsMoviesModel.put("score", new d.q.l.b.a("score", "TEXT", false, 0));
        _columnsMoviesModel.put("detailVideoUrl", new d.q.l.b.a("detailVideoUrl", "TEXT", false, 0));
        _columnsMoviesModel.put("nextPage", new d.q.l.b.a("nextPage", "TEXT", false, 0));
        _columnsMoviesModel.put("date", new d.q.l.b.a("date", "TEXT", false, 0));
        _columnsMoviesModel.put("imgUrl", new d.q.l.b.a("imgUrl", "TEXT", false, 0));
        final HashSet<d.q.l.b.b_2> _foreignKeysMoviesModel = new HashSet<d.q.l.b.b_2>(0);
        final HashSet<d.q.l.b.d_2> _indicesMoviesModel = new HashSet<d.q.l.b.d_2>(0);
        final d.q.l.b _infoMoviesModel = new d.q.l.b("MoviesModel", _columnsMoviesModel, _foreignKeysMoviesModel, _indicesMoviesModel);
        final d.q.l.b _existingMoviesModel = d.q.l.b.a(db, "MoviesModel");
        // Any difference from the live table, such as a missing column or changed nullability,
        // throws here and stops the open.
        if (! _infoMoviesModel.equals(_existingMoviesModel)) {
          throw new IllegalStateException("Migration didn't properly handle MoviesModel(com.talrolio.app.moviehub.models.MoviesModel).\n"
                  + " Expected:\n" + _infoMoviesModel + "\n"
                  + " Found:\n" + _existingMoviesModel);
        }
        // Expected HistoryModel has 13 columns, with NOT NULL on id, watchedLength, duration,
        // isWatch and time.
        final HashMap<String, d.q.l.b.a> _columnsHistoryModel = new HashMap<String, d.q.l.b.a>(13);
        _columnsHistoryModel.put("id", new d.q.l.b.a("id", "INTEGER", true, 1));
        _columnsHistoryModel.put("parentAlias", new d.q.l.b.a("parentAlias", "TEXT", false, 0));
        _columnsHistoryModel.put("watchedLength", new d.q.l.b.a("watchedLength", "INTEGER", true, 0));
        _columnsHistoryModel.put("duration", new d.q.l.b.a("duration", "INTEGER", true, 0));
        _columnsHistoryModel.put("isWatch", new d.q.l.b.a("isWatch", "INTEGER", true, 0));
        _columnsHistoryModel.put("episode", new d.q.l.b.a("episode", "TEXT", false, 0));
        _columnsHistoryModel.put("title", new d.q.l.b.a("title", "TEXT", false, 0));
        _columnsHistoryModel.put("time", new d.q.l.b.a("time", "INTEGER", true, 0));
        _columnsHistoryModel.put("score", new d.q.l.b.a("score", "TEXT", false, 0));
        _columnsHistoryModel.put("detailVideoUrl", new d.q.l.b.a("detailVideoUrl", "TEXT", false, 0));
        _columnsHistoryModel.put("nextPage", new d.q.l.b.a("nextPage", "TEXT", false, 0));
        _columnsHistoryModel.put("date", new d.q.l.b.a("date", "TEXT", false, 0));
        _columnsHistoryModel.put("imgUrl", new d.q.l.b.a("imgUrl", "TEXT", false, 0));
        final HashSet<d.q.l.b.b_2> _foreignKeysHistoryModel = new HashSet<d.q.l.b.b_2>(0);
        final HashSet<d.q.l.b.d_2> _indicesHistoryModel = new HashSet<d.q.l.b.d_2>(0);
        final d.q.l.b _infoHistoryModel = new d.q.l.b("HistoryModel", _columnsHistoryModel, _foreignKeysHistoryModel, _indicesHistoryModel);
        final d.q.l.b _existingHistoryModel = d.q.l.b.a(db, "HistoryModel");
        if (! _infoHistoryModel.equals(_existingHistoryModel)) {
          throw new IllegalStateException("Migration didn't properly handle HistoryModel(com.talrolio.app.moviehub.models.HistoryModel).\n"
                  + " Expected:\n" + _infoHistoryModel + "\n"
                  + " Found:\n" + _existingHistoryModel);
        }
      }
    }, "9ca1585e274f1c0e8feff607f2e8d58e", "0b547111c108691a55a6eb9357e3749a");
    final d.r.a.c_2.b.a _sqliteConfig = d.r.a.c_2.b.a(configuration.b);
    _sqliteConfig.c(configuration.c);
    _sqliteConfig.b(_openCallback);
    // The open helper comes from the factory in the configuration, with the callback above
    // attached.
    final d.r.a.c_2 _helper = configuration.a.a(_sqliteConfig.a());
    return _helper;
  }

  @Override
  protected d.q.d_2 d() {
    // Adding a table means listing it here too, as well as in the create, drop and check code
    // above.
    return new d.q.d_2(this, "MoviesModel","HistoryModel");
  }

  /**
   * The first check skips locking once the DAO exists. The second, inside the lock, keeps two
   * threads from building two DAOs.
   */
  @Override
  public MoviesDao getMovieDao() {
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

  /**
   * Same pattern as getMovieDao; both getters lock on this instance.
   */
  @Override
  public HistoryDao getHistoryDao() {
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
