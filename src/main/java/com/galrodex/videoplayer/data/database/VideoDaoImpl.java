package com.galrodex.videoplayer.data.database;

import android.database.Cursor;

import com.talrolio.app.moviehub.model.TimedLink;

import d.q.c_2;
import d.q.f_2;
import d.q.i_2;
import d.q.j_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDaoImpl implements VideoDao {
  private final f_2 database;

  private final c_2<TimedLink> insertionAdapter;

  private final j_2 updateAdapter;

  public VideoDaoImpl(final f_2 database) {
    this.database = database;
    this.insertionAdapter = new c_2<TimedLink>(database) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `video`(`videoUrl`,`watchedLength`,`alias`) VALUES (?,?,?)";
      }

      @Override
      public void g(final d.r.a.f_2 stmt, final TimedLink value) {
        if (value.url == null) {
          stmt.r0(1);
        } else {
          stmt.g(1, value.url);
        }
        stmt.u(2, value.timestamp);
        // title fills alias, the NOT NULL key, so callers must supply a non-null title.
        if (value.title == null) {
          stmt.r0(3);
        } else {
          stmt.g(3, value.title);
        }
      }
    };
    this.updateAdapter = new j_2(database) {
      @Override
      public String d() {
        final StringBuilder _sb = new StringBuilder();
        // watchedLength is parameter 1 and alias is parameter 2. The binds in updateWatchedLength
        // rely on this order.
        _sb.append("UPDATE video SET watchedLength = ? WHERE ");
        _sb.append(" alias= ?");
        _sb.append(" ");
        return _sb.toString();
      }
    };
  }

  @Override
  public void insert(final TimedLink timedLink) {
    database.b();
    try {
      insertionAdapter.h(timedLink);
      database.n();
    } finally {
      database.f();
    }
  }

  @Override
  public TimedLink findByAlias(final String alias) {
    // alias is the primary key, so at most one row matches and only the first is read.
    final String _sql = "SELECT * FROM video WHERE alias=?";
    final i_2 _statement = i_2.d(_sql, 1);
    int _argIndex = 1;
    if (alias == null) {
      _statement.r0(_argIndex);
    } else {
      _statement.g(_argIndex, alias);
    }
    final Cursor _cursor = database.l(_statement);
    try {
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
      final int _cursorIndexOfWatchedLength = _cursor.getColumnIndexOrThrow("watchedLength");
      final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
      final TimedLink _result;
      if(_cursor.moveToFirst()) {
        _result = new com.talrolio.app.moviehub.model.TimedLink();
        _result.url = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.timestamp = _cursor.getLong(_cursorIndexOfWatchedLength);
        _result.title = _cursor.getString(_cursorIndexOfAlias);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateWatchedLength(final String alias, final long watchedLength) {
    final d.r.a.f_2 _stmt = updateAdapter.a();
    database.b();
    try {
      int _argIndex = 1;
      _stmt.u(_argIndex, watchedLength);
      _argIndex = 2;
      if (alias == null) {
        _stmt.r0(_argIndex);
      } else {
        _stmt.g(_argIndex, alias);
      }
      // An alias with no row changes nothing and adds no row.
      _stmt.K();
      database.n();
    } finally {
      database.f();
      // The statement goes back to the adapter after the transaction block closes, even on
      // failure.
      updateAdapter.f(_stmt);
    }
  }

  @Override
  public List<String> getAllUrls() {
    final String _sql = "SELECT videoUrl FROM video";
    final i_2 _statement = i_2.d(_sql, 0);
    final Cursor _cursor = database.l(_statement);
    try {
      // An empty table gives capacity 0 and an empty list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is videoUrl, the only one selected. A NULL url becomes a null list entry.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
