/*
 * Implements MoviesDao against the MoviesModel table of the Room database handle given to the
 * constructor. The write statements are prepared once per instance: adapters that insert, delete
 * or update a MovieItem, and a shared statement that clears the table. insert, delete and
 * deleteAll each run inside a transaction that is rolled back if the statement throws. getAll
 * lists only entries whose isWatch flag is 0, newest id first. findByDetailVideoUrl returns the
 * first row with a matching detail URL, or null. Both copy cursor columns by name into new
 * MovieItem objects.
 */
package com.talrolio.app.moviehub.dao;

import android.database.Cursor;

import com.talrolio.app.moviehub.model.MovieItem;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * One database handle is shared by every method. The adapters and the shared statement are created
 * once and reused.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MoviesDaoImpl implements MoviesDao {
  private final RoomDatabase db;

  // Writes a full MoviesModel row with INSERT OR ABORT and is used by insert().
  private final androidx.room.EntityInsertionAdapter<MovieItem> insertionAdapter;

  // Deletes the row matching a MovieItem's id and is used by delete().
  private final androidx.room.EntityDeletionOrUpdateAdapter<MovieItem> deletionAdapter;

  // Rewrites all columns of the row whose id matches.
  private final androidx.room.EntityDeletionOrUpdateAdapter<MovieItem> updateAdapter;

  // Compiled clear-table statement, acquired and released around each deleteAll() call.
  private final SharedSQLiteStatement deleteAllStatement;

  public MoviesDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<MovieItem>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so the database picks the key when id is an
        // INTEGER PRIMARY KEY; other ids are stored as given. A constraint clash throws under OR
        // ABORT.
        return "INSERT OR ABORT INTO `MoviesModel`(`id`,`label`,`playableUrl`,`episode`,`isWatch`,`title`,`time`,`score`,`detailVideoUrl`,`nextPage`,`date`,`imgUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MovieItem value) {
        // Indexes 1 to 12 follow the column list order: id, label, playableUrl, episode, isWatch,
        // title, time, score, detailVideoUrl, nextPage, date, imgUrl.
        stmt.bindLong(1, value.getId());
        // Null strings take bindNull, since Android's bindString rejects null.
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getPlayableUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayableUrl());
        }
        if (value.getEpisode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEpisode());
        }
        final int _tmp;
        // isWatch is stored as 1 or 0. getAll's filter isWatch=0 depends on this encoding.
        _tmp = value.isWatch() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        stmt.bindLong(7, value.getTime());
        if (value.getScore() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getScore());
        }
        if (value.getDetailVideoUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDetailVideoUrl());
        }
        if (value.getNextPage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNextPage());
        }
        if (value.getDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDate());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgUrl());
        }
      }
    };
    this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<MovieItem>(__db) {
      @Override
      public String createQuery() {
        // Only the id is compared, so the other fields of the passed item do not matter. A missing
        // id deletes nothing.
        return "DELETE FROM `MoviesModel` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MovieItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<MovieItem>(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 sets id and parameter 13 finds the row, both from getId(), so an update
        // never moves a row to a new key.
        return "UPDATE OR ABORT `MoviesModel` SET `id` = ?,`label` = ?,`playableUrl` = ?,`episode` = ?,`isWatch` = ?,`title` = ?,`time` = ?,`score` = ?,`detailVideoUrl` = ?,`nextPage` = ?,`date` = ?,`imgUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MovieItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getPlayableUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayableUrl());
        }
        if (value.getEpisode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEpisode());
        }
        final int _tmp;
        _tmp = value.isWatch() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        stmt.bindLong(7, value.getTime());
        if (value.getScore() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getScore());
        }
        if (value.getDetailVideoUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDetailVideoUrl());
        }
        if (value.getNextPage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNextPage());
        }
        if (value.getDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDate());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgUrl());
        }
        // Binds the WHERE id, one past the 12 SET columns.
        stmt.bindLong(13, value.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // moviesmodel and `MoviesModel` name the same table, since SQLite ignores case in table
        // names. With no WHERE, every row goes.
        final String _query = "Delete from moviesmodel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MovieItem model) {
    // The success mark is set only after the insert returns. If it throws, endTransaction in
    // finally rolls back and the exception propagates.
    db.beginTransaction();
    try {
      insertionAdapter.insert(model);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final MovieItem model) {
    // Same pattern as insert. Removes the row whose id equals model.getId().
    db.beginTransaction();
    try {
      deletionAdapter.handle(model);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even on failure.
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
  public List<MovieItem> getAll() {
    // isWatch=0 keeps only entries stored with the flag false. Ordering is by id descending, so
    // ids 4, 7 and 9 with flags 0, 1, 0 return 9 then 4.
    final String _sql = "SELECT * FROM moviesmodel where isWatch=0 order by id desc";
    // Pooled query with no bind arguments, released after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Positions are resolved by column name once per call. A missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfPlayableUrl = _cursor.getColumnIndexOrThrow("playableUrl");
      final int _cursorIndexOfEpisode = _cursor.getColumnIndexOrThrow("episode");
      final int _cursorIndexOfWatch = _cursor.getColumnIndexOrThrow("isWatch");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfDetailVideoUrl = _cursor.getColumnIndexOrThrow("detailVideoUrl");
      final int _cursorIndexOfNextPage = _cursor.getColumnIndexOrThrow("nextPage");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      // Sized to the row count. No matching rows gives an empty list rather than null.
      final List<MovieItem> _result = new ArrayList<MovieItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MovieItem _item;
        _item = new MovieItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final String _tmpPlayableUrl;
        _tmpPlayableUrl = _cursor.getString(_cursorIndexOfPlayableUrl);
        _item.setPlayableUrl(_tmpPlayableUrl);
        final String _tmpEpisode;
        _tmpEpisode = _cursor.getString(_cursorIndexOfEpisode);
        _item.setEpisode(_tmpEpisode);
        final boolean _tmpWatch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatch);
        // Any non-zero stored value reads back as true, though this query only returns rows stored
        // as 0.
        _tmpWatch = _tmp != 0;
        _item.setWatch(_tmpWatch);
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MovieItem findByDetailVideoUrl(final String detailVideoUrl) {
    // One placeholder, bound at index 1. A null argument binds NULL, and = NULL matches no row.
    final String _sql = "SELECT * FROM moviesmodel WHERE detailVideoUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (detailVideoUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, detailVideoUrl);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfPlayableUrl = _cursor.getColumnIndexOrThrow("playableUrl");
      final int _cursorIndexOfEpisode = _cursor.getColumnIndexOrThrow("episode");
      final int _cursorIndexOfWatch = _cursor.getColumnIndexOrThrow("isWatch");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfDetailVideoUrl = _cursor.getColumnIndexOrThrow("detailVideoUrl");
      final int _cursorIndexOfNextPage = _cursor.getColumnIndexOrThrow("nextPage");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final MovieItem _result;
      // Only the first matching row is mapped. Further rows with the same URL are ignored, and an
      // empty result returns null.
      if(_cursor.moveToFirst()) {
        _result = new MovieItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final String _tmpPlayableUrl;
        _tmpPlayableUrl = _cursor.getString(_cursorIndexOfPlayableUrl);
        _result.setPlayableUrl(_tmpPlayableUrl);
        final String _tmpEpisode;
        _tmpEpisode = _cursor.getString(_cursorIndexOfEpisode);
        _result.setEpisode(_tmpEpisode);
        final boolean _tmpWatch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatch);
        _tmpWatch = _tmp != 0;
        _result.setWatch(_tmpWatch);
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
      // Closes the cursor and then returns the pooled query, whether or not mapping succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}
