/*
 * Implements VideoDao with hand-bound SQLite statements over the `video` table. It maps
 * TimedLink's url, timestamp and title onto the videoUrl, watchedLength and alias columns. Writes
 * run inside a database transaction, through either a reusable insertion adapter or a shared
 * update statement. Reads acquire a pooled RoomSQLiteQuery, walk a cursor, and release both in
 * finally blocks.
 */
package com.galrodex.videoplayer.data.database;

import android.database.Cursor;

import com.talrolio.app.moviehub.model.TimedLink;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDaoImpl implements VideoDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<TimedLink> insertionAdapter;

  private final SharedSQLiteStatement updateAdapter;

  public VideoDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TimedLink>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting an alias that already exists overwrites that row, so insert
        // also works as a save.
        return "INSERT OR REPLACE INTO `video`(`videoUrl`,`watchedLength`,`alias`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final TimedLink value) {
        // Placeholders are 1-based and follow the column order in the query: url first, then
        // timestamp, then title as alias.
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        stmt.bindLong(2, value.timestamp);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
      }
    };
    this.updateAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        _sb.append("UPDATE video SET watchedLength = ? WHERE ");
        _sb.append(" alias= ?");
        _sb.append(" ");
        return _sb.toString();
      }
    };
  }

  @Override
  public void insert(final TimedLink timedLink) {
    // endTransaction rolls back if insertionAdapter throws before setTransactionSuccessful is
    // reached.
    database.beginTransaction();
    try {
      insertionAdapter.insert(timedLink);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public TimedLink findByAlias(final String alias) {
    final String _sql = "SELECT * FROM video WHERE alias=?";
    // The 1 is the number of bound arguments. The query comes from a shared pool and must be
    // released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
      final int _cursorIndexOfWatchedLength = _cursor.getColumnIndexOrThrow("watchedLength");
      final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
      final TimedLink _result;
      // Only the first row is read, and because alias is the primary key there is at most one.
      // When nothing matches, the method returns null rather than an empty object.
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateWatchedLength(final String alias, final long watchedLength) {
    // The statement is shared across calls, so it is released in finally only after the
    // transaction has ended.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateAdapter.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, watchedLength);
      _argIndex = 2;
      if (alias == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, alias);
      }
      // An alias with no matching row updates nothing and raises no error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateAdapter.release(_stmt);
    }
  }

  @Override
  public List<String> getAllUrls() {
    final String _sql = "SELECT videoUrl FROM video";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // The cursor count presizes the list. Rows whose videoUrl is null are added as null entries.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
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
