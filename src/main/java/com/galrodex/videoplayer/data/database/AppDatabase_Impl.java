package com.galrodex.videoplayer.data.database;

import d.q.h_2;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile com.galrodex.videoplayer.data.database.VideoDao _videoDao;

  @Override
  protected d.r.a.c_2 e(final d.q.a configuration) {
    final h_2 _openCallback = new h_2(configuration, new h_2.a(1) {
      @Override
      public void a(final d.r.a.b _db) {
        // alias is the only key and must be non-null, watchedLength is non-null, and videoUrl may
        // be null.
        _db.J("CREATE TABLE IF NOT EXISTS `video` (`videoUrl` TEXT, `watchedLength` INTEGER NOT NULL, `alias` TEXT NOT NULL, PRIMARY KEY(`alias`))");
        _db.J("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay equal to the first hash string passed to the callback below whenever
        // the schema changes.
        _db.J("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"34ef3f922923c4edffabb273f7825ea9\")");
      }

      @Override
      public void b(final d.r.a.b _db) {
        _db.J("DROP TABLE IF EXISTS `video`");
      }

      @Override
      protected void c(final d.r.a.b _db) {
        if (g != null) {
          for (int _i = 0, _size = g.size(); _i < _size; _i++) {
            g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(final d.r.a.b _db) {
        a_4 = _db;
        i(_db);
        if (g != null) {
          for (int _i = 0, _size = g.size(); _i < _size; _i++) {
            g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void e(final d.r.a.b _db) {
        // This expected shape must mirror the CREATE TABLE above, with alias as key position 1.
        // Any mismatch makes opening throw IllegalStateException.
        final HashMap<String, d.q.l.b.a> _columnsVideo = new HashMap<String, d.q.l.b.a>(3);
        _columnsVideo.put("videoUrl", new d.q.l.b.a("videoUrl", "TEXT", false, 0));
        _columnsVideo.put("watchedLength", new d.q.l.b.a("watchedLength", "INTEGER", true, 0));
        _columnsVideo.put("alias", new d.q.l.b.a("alias", "TEXT", true, 1));
        final HashSet<d.q.l.b.b_2> _foreignKeysVideo = new HashSet<d.q.l.b.b_2>(0);
        final HashSet<d.q.l.b.d_2> _indicesVideo = new HashSet<d.q.l.b.d_2>(0);
        final d.q.l.b _infoVideo = new d.q.l.b("video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final d.q.l.b _existingVideo = d.q.l.b.a(_db, "video");
        if (! _infoVideo.equals(_existingVideo)) {
          throw new IllegalStateException("Migration didn't properly handle video(com.talrolio.app.moviehub.models.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
      }
    }, "34ef3f922923c4edffabb273f7825ea9", "97988438bd5285e332e59ad58dca0301");
    final d.r.a.c_2.b.a _builder = d.r.a.c_2.b.a(configuration.b);
    _builder.c(configuration.c);
    _builder.b(_openCallback);
    final d.r.a.c_2 _helper = configuration.a.a(_builder.a());
    return _helper;
  }

  @Override
  protected d.q.d_2 d() {
    return new d.q.d_2(this, "video");
  }

  @Override
  public VideoDao videoDao() {
    // The volatile field lets the fast path skip the lock. The second null check under the lock
    // keeps this to one VideoDaoImpl per database.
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
