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
  private SQLiteDatabase database;

  public TopicFavoriteDao(Context paramContext)
  {
    this.database = MedSafeDbHelper.getInstance(paramContext).getDatabase();
  }

  public ArrayList<TopicItem> getFavoriteTopics(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    String[] arrayOfString = { paramString, AppIds.secondaryCode };
    Cursor localCursor = this.database.rawQuery("select a.topicid,a.forumid,a.title,a.addtime,a.nickname,a.replies,a.views from TOPICS as a inner join MEMBER_FAVORITE as b on a.topicid = b.topicid where b.userid = ? and a.forumid = ? order by a.lasttime desc", arrayOfString);
    if (localCursor.getCount() > 0)
      while (true)
      {
        if (!localCursor.moveToNext())
          break;
        TopicItem localTopicItem = new TopicItem();
        localTopicItem.setTopicId(localCursor.getInt(localCursor.getColumnIndex("topicid")));
        localTopicItem.setRank(localCursor.getInt(localCursor.getColumnIndex("forumid")));
        localTopicItem.setTitle(localCursor.getString(localCursor.getColumnIndex("title")));
        localTopicItem.setAuthor(localCursor.getString(localCursor.getColumnIndex("addtime")));
        localTopicItem.setSummary(localCursor.getString(localCursor.getColumnIndex("nickname")));
        localTopicItem.setCount(localCursor.getInt(localCursor.getColumnIndex("replies")));
        localTopicItem.setTotal(localCursor.getInt(localCursor.getColumnIndex("views")));
        localArrayList.add(localTopicItem);
      }
    localCursor.close();
    return localArrayList;
  }

  public void addAllFavorites(ArrayList<TopicItem> paramArrayList, String paramString)
  {
    Iterator localIterator = paramArrayList.iterator();
    while (localIterator.hasNext())
    {
      TopicItem localTopicItem = (TopicItem)localIterator.next();
      addFavorite(localTopicItem.getTopicId(), localTopicItem.getRank(), paramString);
    }
  }

  public void addFavorite(int paramInt1, int paramInt2, String paramString)
  {
    if (!isFavorite(paramInt1, paramString))
    {
      Object[] arrayOfObject = new String[3];
      arrayOfObject[0] = String.valueOf(paramInt1);
      arrayOfObject[1] = String.valueOf(paramInt2);
      arrayOfObject[2] = String.valueOf(paramString);
      this.database.execSQL("insert into MEMBER_FAVORITE (topicid,forumid,userid) values (?,?,?)", arrayOfObject);
    }
  }

  public boolean isFavorite(int paramInt, String paramString)
  {
    Cursor localCursor = this.database.rawQuery("select * from MEMBER_FAVORITE where topicid=? and userid=?", new String[] { String.valueOf(paramInt), String.valueOf(paramString) });
    if ((localCursor != null) && (localCursor.getCount() > 0))
    {
      localCursor.close();
      return true;
    }
    localCursor.close();
    return false;
  }

  public void removeAllFavorites(ArrayList<TopicItem> paramArrayList, String paramString)
  {
    Iterator localIterator = paramArrayList.iterator();
    while (localIterator.hasNext())
    {
      TopicItem localTopicItem = (TopicItem)localIterator.next();
      removeFavorite(localTopicItem.getTopicId(), localTopicItem.getRank(), paramString);
    }
  }

  public void removeFavorite(int paramInt1, int paramInt2, String paramString)
  {
    if (isFavorite(paramInt1, paramString))
    {
      String[] arrayOfString = new String[2];
      arrayOfString[0] = String.valueOf(paramInt1);
      arrayOfString[1] = String.valueOf(paramString);
      this.database.delete("MEMBER_FAVORITE", "topicid= ? and userid= ?", arrayOfString);
    }
  }

  public void removeFavoriteByTopic(int paramInt, String paramString)
  {
    if (isFavorite(paramInt, paramString))
    {
      String[] arrayOfString = new String[2];
      arrayOfString[0] = String.valueOf(paramInt);
      arrayOfString[1] = String.valueOf(paramString);
      this.database.delete("MEMBER_FAVORITE", "topicid= ?  and userid= ?", arrayOfString);
    }
  }
}
