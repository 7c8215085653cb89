/*
 * Stores and queries a user's favourite topics in the MEMBER_FAVORITE table of the app's SQLite
 * database. Reads join the favourites with TOPICS to build TopicItem objects. Adds and removes
 * first call isFavorite, so a topic is inserted at most once per user and a delete runs only when
 * a row exists. The batch methods simply loop over the single-topic methods.
 */
package com.obdera.med.safe.h.favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.health.entity.TopicItem;

import java.util.ArrayList;
import java.util.Iterator;

public class TopicFavoriteDao
{
  /**
   * The handle comes from MedSafeDbHelper and is never closed by this class.
   */
  private SQLiteDatabase database;

  public TopicFavoriteDao(Context context)
  {
    this.database = MedSafeDbHelper.getInstance(context).getDatabase();
  }

  public ArrayList<TopicItem> getFavoriteTopics(String userId)
  {
    ArrayList topics = new ArrayList();
    // Only topics whose forumid equals AppIds.secondaryCode are returned, ordered by lasttime with
    // the newest first.
    String[] selectionArgs = { userId, AppIds.secondaryCode };
    Cursor cursor = this.database.rawQuery("select a.topicid,a.forumid,a.title,a.addtime,a.nickname,a.replies,a.views from TOPICS as a inner join MEMBER_FAVORITE as b on a.topicid = b.topicid where b.userid = ? and a.forumid = ? order by a.lasttime desc", selectionArgs);
    // An empty result skips the loop, so the method returns an empty list and never null.
    if (cursor.getCount() > 0)
      while (true)
      {
        if (!cursor.moveToNext())
          break;
        TopicItem topic = new TopicItem();
        topic.setTopicId(cursor.getInt(cursor.getColumnIndex("topicid")));
        // The columns map to setters as follows: forumid to rank, addtime to author, nickname to
        // summary, replies to count and views to total. Readers of the list must use the matching
        // getters.
        topic.setRank(cursor.getInt(cursor.getColumnIndex("forumid")));
        topic.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        topic.setAuthor(cursor.getString(cursor.getColumnIndex("addtime")));
        topic.setSummary(cursor.getString(cursor.getColumnIndex("nickname")));
        topic.setCount(cursor.getInt(cursor.getColumnIndex("replies")));
        topic.setTotal(cursor.getInt(cursor.getColumnIndex("views")));
        topics.add(topic);
      }
    cursor.close();
    return topics;
  }

  public void addAllFavorites(ArrayList<TopicItem> topics, String userId)
  {
    Iterator iterator = topics.iterator();
    while (iterator.hasNext())
    {
      TopicItem topic = (TopicItem)iterator.next();
      // The topic's rank is passed as the forumId argument.
      addFavorite(topic.getTopicId(), topic.getRank(), userId);
    }
  }

  /**
   * forumId is stored but plays no part in the duplicate check, which matches on topic and user
   * only.
   */
  public void addFavorite(int topicId, int forumId, String userId)
  {
    if (!isFavorite(topicId, userId))
    {
      // The array is created as String[], so all three values are bound as text.
      Object[] bindArgs = new String[3];
      bindArgs[0] = String.valueOf(topicId);
      bindArgs[1] = String.valueOf(forumId);
      bindArgs[2] = String.valueOf(userId);
      this.database.execSQL("insert into MEMBER_FAVORITE (topicid,forumid,userid) values (?,?,?)", bindArgs);
    }
  }

  /**
   * Returns true when at least one row matches both the topic and the user; the cursor is closed
   * on both paths.
   */
  public boolean isFavorite(int topicId, String userId)
  {
    Cursor cursor = this.database.rawQuery("select * from MEMBER_FAVORITE where topicid=? and userid=?", new String[] { String.valueOf(topicId), String.valueOf(userId) });
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.close();
      return true;
    }
    cursor.close();
    return false;
  }

  public void removeAllFavorites(ArrayList<TopicItem> topics, String userId)
  {
    Iterator iterator = topics.iterator();
    while (iterator.hasNext())
    {
      TopicItem topic = (TopicItem)iterator.next();
      removeFavorite(topic.getTopicId(), topic.getRank(), userId);
    }
  }

  /**
   * forumId is not used; rows are deleted by topic and user alone, the same as
   * removeFavoriteByTopic.
   */
  public void removeFavorite(int topicId, int forumId, String userId)
  {
    if (isFavorite(topicId, userId))
    {
      String[] whereArgs = new String[2];
      whereArgs[0] = String.valueOf(topicId);
      whereArgs[1] = String.valueOf(userId);
      this.database.delete("MEMBER_FAVORITE", "topicid= ? and userid= ?", whereArgs);
    }
  }

  public void removeFavoriteByTopic(int topicId, String userId)
  {
    if (isFavorite(topicId, userId))
    {
      String[] whereArgs = new String[2];
      whereArgs[0] = String.valueOf(topicId);
      whereArgs[1] = String.valueOf(userId);
      this.database.delete("MEMBER_FAVORITE", "topicid= ?  and userid= ?", whereArgs);
    }
  }
}
