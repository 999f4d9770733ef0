/*
 * Stores and reads watch-history rows in the HistoryModel table through the Room database handle
 * given to the constructor. The constructor prepares the write statements once: adapters that
 * insert, delete or update a whole WatchHistory, and two shared statements that delete by detail
 * URL or delete every row. Each write method runs its statement inside a transaction that is
 * rolled back if the statement throws. The three read methods run a pooled query and copy each
 * cursor row into a new WatchHistory, column by column. Parameter indexes in the bind methods must
 * follow the column order written in the SQL text.
 */
package com.talrolio.app.moviehub.dao;

import android.database.Cursor;

import com.talrolio.app.moviehub.model.WatchHistory;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods share the one database handle. The adapters and shared statements are built once per
 * instance and reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
  // Source of beginTransaction, query and statement compilation for every method below. The
  // adapters and shared statements are bound to this same instance.
  private final RoomDatabase db;

  // Writes a full row with INSERT OR ABORT and is used only by insert().
  private final androidx.room.EntityInsertionAdapter<WatchHistory> insertionAdapter;

  // Deletes by id alone and is used only by delete().
  private final androidx.room.EntityDeletionOrUpdateAdapter<WatchHistory> deletionAdapter;

  // Rewrites every column of the row whose id matches and is used only by update().
  private final androidx.room.EntityDeletionOrUpdateAdapter<WatchHistory> updateAdapter;

  // One compiled delete-by-URL statement. deleteByUrl() takes it with acquire() on each call and
  // hands it back with release().
  private final SharedSQLiteStatement deleteByUrlStatement;

  // One compiled statement that empties the table, taken and given back by deleteAll() on each
  // call.
  private final SharedSQLiteStatement deleteAllStatement;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<WatchHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database can assign the key when id is
        // an INTEGER PRIMARY KEY; any other id is stored as given. OR ABORT makes a key or
        // constraint clash throw and undo just this statement.
        return "INSERT OR ABORT INTO `HistoryModel`(`id`,`parentAlias`,`watchedLength`,`duration`,`isWatch`,`episode`,`title`,`time`,`score`,`detailVideoUrl`,`nextPage`,`date`,`imgUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, WatchHistory value) {
        // Parameters are numbered from 1 in the same order as the column list: id is 1,
        // parentAlias is 2, and so on up to imgUrl at 13. Adding a column means changing the SQL
        // and every index after it.
        stmt.bindLong(1, value.getId());
        // Each string field goes through bindNull when it is null, because Android's bindString
        // rejects a null value.
        if (value.getParentAlias() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentAlias());
        }
        stmt.bindLong(3, value.getWatchedLength());
        stmt.bindLong(4, value.getDuration());
        final int _tmp;
        // The boolean is stored as 1 or 0. The readers turn any non-zero value back into true.
        _tmp = value.isWatched() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getEpisode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEpisode());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        // time is written as a long, like watchedLength and duration, and is read back with
        // getLong.
        stmt.bindLong(8, value.getTime());
        if (value.getScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getScore());
        }
        if (value.getDetailVideoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDetailVideoUrl());
        }
        if (value.getNextPage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNextPage());
        }
        if (value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImgUrl());
        }
      }
    };
    this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<WatchHistory>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed object have no effect. An id
        // with no row deletes nothing.
        return "DELETE FROM `HistoryModel` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, WatchHistory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<WatchHistory>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, as parameter 1 in SET and parameter 14 in WHERE, both taken from
        // getId(). The key therefore never changes, and the row is found by its current id. If no
        // row has that id, nothing is updated.
        return "UPDATE OR ABORT `HistoryModel` SET `id` = ?,`parentAlias` = ?,`watchedLength` = ?,`duration` = ?,`isWatch` = ?,`episode` = ?,`title` = ?,`time` = ?,`score` = ?,`detailVideoUrl` = ?,`nextPage` = ?,`date` = ?,`imgUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, WatchHistory value) {
        stmt.bindLong(1, value.getId());
        if (value.getParentAlias() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentAlias());
        }
        stmt.bindLong(3, value.getWatchedLength());
        stmt.bindLong(4, value.getDuration());
        final int _tmp;
        _tmp = value.isWatched() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getEpisode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEpisode());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        stmt.bindLong(8, value.getTime());
        if (value.getScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getScore());
        }
        if (value.getDetailVideoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDetailVideoUrl());
        }
        if (value.getNextPage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNextPage());
        }
        if (value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImgUrl());
        }
        // Binds the WHERE id. It must stay one past the 13 SET parameters.
        stmt.bindLong(14, value.getId());
      }
    };
    this.deleteByUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so historymodel names the same table as `HistoryModel`
        // in the adapters.
        final String _query = "delete from historymodel where detailVideoUrl=?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every history row is removed.
        final String _query = "Delete from historymodel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WatchHistory history) {
    // The order is beginTransaction, then setTransactionSuccessful only after the insert returns,
    // then endTransaction in finally. If the insert throws, for example on an id clash under OR
    // ABORT, the success mark is skipped, and endTransaction rolls the change back before the
    // exception leaves the method.
    db.beginTransaction();
    try {
      insertionAdapter.insert(history);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final WatchHistory history) {
    // Uses the same transaction pattern as insert. The row is matched by history.getId() only.
    db.beginTransaction();
    try {
      deletionAdapter.handle(history);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final WatchHistory history) {
    // Uses the same transaction pattern. An object read by getAll or findByUrl carries its stored
    // id, so it can be changed and passed here to rewrite that same row.
    db.beginTransaction();
    try {
      updateAdapter.handle(history);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteByUrl(final String url) {
    // The statement is acquired before the transaction begins. It is released in finally after
    // endTransaction, so it goes back for reuse even when execution throws.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByUrlStatement.acquire();
    db.beginTransaction();
    try {
      // A null url binds NULL. Because detailVideoUrl=NULL is never true in SQL, a null url
      // deletes no rows.
      if (url == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, url);
      }
      // Removes every row whose detailVideoUrl equals url, which may be more than one row.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByUrlStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Same acquire, transaction and release order as deleteByUrl, with nothing to bind.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<WatchHistory> getAll() {
    // Returns rows newest first by id, so ids 1, 2 and 3 come back as 3, 2, 1.
    final String _sql = "SELECT * FROM historymodel order by id desc";
    // Gets a pooled query object with 0 bind arguments. It is released in finally, after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column, for example after a rename in the
      // SQL or the table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfParentAlias = _cursor.getColumnIndexOrThrow("parentAlias");
      final int _cursorIndexOfWatchedLength = _cursor.getColumnIndexOrThrow("watchedLength");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfWatched = _cursor.getColumnIndexOrThrow("isWatch");
      final int _cursorIndexOfEpisode = _cursor.getColumnIndexOrThrow("episode");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfDetailVideoUrl = _cursor.getColumnIndexOrThrow("detailVideoUrl");
      final int _cursorIndexOfNextPage = _cursor.getColumnIndexOrThrow("nextPage");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      // The list is sized to the row count. An empty table gives an empty list, not null.
      final List<WatchHistory> _result = new ArrayList<WatchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WatchHistory _item;
        _item = new WatchHistory();
        final int _tmpId;
        // id is read with getInt, so it is held as an int even though the adapters write it with
        // bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpParentAlias;
        _tmpParentAlias = _cursor.getString(_cursorIndexOfParentAlias);
        _item.setParentAlias(_tmpParentAlias);
        final long _tmpWatchedLength;
        _tmpWatchedLength = _cursor.getLong(_cursorIndexOfWatchedLength);
        _item.setWatchedLength(_tmpWatchedLength);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpWatched;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatched);
        // isWatch is decoded with != 0, so 1 gives true and 0 gives false.
        _tmpWatched = _tmp != 0;
        _item.setWatch(_tmpWatched);
        final String _tmpEpisode;
        _tmpEpisode = _cursor.getString(_cursorIndexOfEpisode);
        _item.setEpisode(_tmpEpisode);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final String _tmpDetailVideoUrl;
        _tmpDetailVideoUrl = _cursor.getString(_cursorIndexOfDetailVideoUrl);
        _item.setDetailVideoUrl(_tmpDetailVideoUrl);
        final String _tmpNextPage;
        _tmpNextPage = _cursor.getString(_cursorIndexOfNextPage);
        _item.setNextPage(_tmpNextPage);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. Both happen in finally, whether the
      // loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WatchHistory findByUrl(final String url) {
    final String _sql = "SELECT * FROM historymodel where detailVideoUrl=?";
    // One bind argument, filled at index 1 just below. A null url binds NULL and so finds no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfParentAlias = _cursor.getColumnIndexOrThrow("parentAlias");
      final int _cursorIndexOfWatchedLength = _cursor.getColumnIndexOrThrow("watchedLength");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfWatched = _cursor.getColumnIndexOrThrow("isWatch");
      final int _cursorIndexOfEpisode = _cursor.getColumnIndexOrThrow("episode");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfDetailVideoUrl = _cursor.getColumnIndexOrThrow("detailVideoUrl");
      final int _cursorIndexOfNextPage = _cursor.getColumnIndexOrThrow("nextPage");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final WatchHistory _result;
      // Only the first matching row is copied. If several rows share the URL the rest are ignored,
      // and if none match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new WatchHistory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpParentAlias;
        _tmpParentAlias = _cursor.getString(_cursorIndexOfParentAlias);
        _result.setParentAlias(_tmpParentAlias);
        final long _tmpWatchedLength;
        _tmpWatchedLength = _cursor.getLong(_cursorIndexOfWatchedLength);
        _result.setWatchedLength(_tmpWatchedLength);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final boolean _tmpWatched;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatched);
        _tmpWatched = _tmp != 0;
        _result.setWatch(_tmpWatched);
        final String _tmpEpisode;
        _tmpEpisode = _cursor.getString(_cursorIndexOfEpisode);
        _result.setEpisode(_tmpEpisode);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _result.setScore(_tmpScore);
        final String _tmpDetailVideoUrl;
        _tmpDetailVideoUrl = _cursor.getString(_cursorIndexOfDetailVideoUrl);
        _result.setDetailVideoUrl(_tmpDetailVideoUrl);
        final String _tmpNextPage;
        _tmpNextPage = _cursor.getString(_cursorIndexOfNextPage);
        _result.setNextPage(_tmpNextPage);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _result.setImgUrl(_tmpImgUrl);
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
  public List<WatchHistory> findByUrls(final List<String> url) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM historymodel where detailVideoUrl in(");
    // url must not be null, since size() is called on it. Its length sets how many placeholders
    // are written: three URLs give "in(?,?,?)".
    final int _inputSize = url.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so the pooled query has exactly one slot per
    // placeholder.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the entries at positions 1 to n in list order. A null entry is bound as NULL and
    // matches no row.
    for (String _item : url) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfParentAlias = _cursor.getColumnIndexOrThrow("parentAlias");
      final int _cursorIndexOfWatchedLength = _cursor.getColumnIndexOrThrow("watchedLength");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfWatched = _cursor.getColumnIndexOrThrow("isWatch");
      final int _cursorIndexOfEpisode = _cursor.getColumnIndexOrThrow("episode");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfDetailVideoUrl = _cursor.getColumnIndexOrThrow("detailVideoUrl");
      final int _cursorIndexOfNextPage = _cursor.getColumnIndexOrThrow("nextPage");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final List<WatchHistory> _result = new ArrayList<WatchHistory>(_cursor.getCount());
      // No ORDER BY is given, so rows come back in whatever order SQLite produces, not list order.
      // A URL shared by several rows adds each of them, and a URL with no row adds nothing.
      while (_cursor.moveToNext()) {
        final WatchHistory _item_1;
        _item_1 = new WatchHistory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpParentAlias;
        _tmpParentAlias = _cursor.getString(_cursorIndexOfParentAlias);
        _item_1.setParentAlias(_tmpParentAlias);
        final long _tmpWatchedLength;
        _tmpWatchedLength = _cursor.getLong(_cursorIndexOfWatchedLength);
        _item_1.setWatchedLength(_tmpWatchedLength);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item_1.setDuration(_tmpDuration);
        final boolean _tmpWatched;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatched);
        _tmpWatched = _tmp != 0;
        _item_1.setWatch(_tmpWatched);
        final String _tmpEpisode;
        _tmpEpisode = _cursor.getString(_cursorIndexOfEpisode);
        _item_1.setEpisode(_tmpEpisode);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item_1.setTime(_tmpTime);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item_1.setScore(_tmpScore);
        final String _tmpDetailVideoUrl;
        _tmpDetailVideoUrl = _cursor.getString(_cursorIndexOfDetailVideoUrl);
        _item_1.setDetailVideoUrl(_tmpDetailVideoUrl);
        final String _tmpNextPage;
        _tmpNextPage = _cursor.getString(_cursorIndexOfNextPage);
        _item_1.setNextPage(_tmpNextPage);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item_1.setDate(_tmpDate);
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item_1.setImgUrl(_tmpImgUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closes the cursor, then returns the pooled query, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
