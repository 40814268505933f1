package com.in.ebooks.programmers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Database_handler extends SQLiteOpenHelper
{
  private static String DATABASE_NAME = "it_books";
  private static String FAV_TABLE_NAME = "table_getFav";

  public Database_handler(Context paramContext)
  {
    // Database version 3. Raising it runs onUpgrade, which drops the favorites table together with
    // every saved favorite.
    super(paramContext, DATABASE_NAME, null, 3);
  }

  public ArrayList getFavBooks()
  {
    ArrayList localArrayList = new ArrayList();
    String str = "SELECT * FROM " + FAV_TABLE_NAME;
    SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
    Cursor localCursor = localSQLiteDatabase.rawQuery(str, null);
    // An empty table makes moveToFirst return false, and the method returns an empty list.
    if ((localCursor != null) && (localCursor.moveToFirst())) {
      do
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("bid", localCursor.getString(localCursor.getColumnIndex("bid")));
        localHashMap.put("name", localCursor.getString(localCursor.getColumnIndex("name")));
        localHashMap.put("book_img_url", localCursor.getString(localCursor.getColumnIndex("book_img_url")));
        localHashMap.put("desc", localCursor.getString(localCursor.getColumnIndex("desc")));
        localHashMap.put("BookDetailHTML", localCursor.getString(localCursor.getColumnIndex("BookDetailHTML")));
        localHashMap.put("download_link", localCursor.getString(localCursor.getColumnIndex("download_link")));
        localArrayList.add(localHashMap);
      } while (localCursor.moveToNext());
    }
    localCursor.close();
    localSQLiteDatabase.close();
    return localArrayList;
  }

  public void insertFavBook(HashMap paramHashMap)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("bid", (String)paramHashMap.get("bid"));
    localContentValues.put("name", (String)paramHashMap.get("name"));
    localContentValues.put("book_img_url", (String)paramHashMap.get("book_img_url"));
    localContentValues.put("desc", (String)paramHashMap.get("desc"));
    localContentValues.put("BookDetailHTML", (String)paramHashMap.get("BookDetailHTML"));
    localContentValues.put("download_link", (String)paramHashMap.get("download_link"));
    // bid is the primary key, so inserting a book that is already saved fails. insert then returns
    // -1 rather than throwing.
    localSQLiteDatabase.insert(FAV_TABLE_NAME, null, localContentValues);
    localSQLiteDatabase.close();
  }

  public boolean isFavBooks(String paramString)
  {
    String str = "SELECT  * FROM " + FAV_TABLE_NAME + " Where bid=?";
    SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
    // a null id leaves the parameter unbound, which compares as NULL and matches nothing
    Cursor localCursor = localSQLiteDatabase.rawQuery(str, paramString == null ? null : new String[] { paramString });
    localCursor.moveToFirst();
    boolean bool = true;
    // Any matching row counts as a favorite.
    if (localCursor.getCount() > 0)
    {
      bool = true;
    }
    else
    {
      bool = false;
    }
    localCursor.close();
    localSQLiteDatabase.close();
    return bool;
  }

  @Override
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    try
    {
      // bid is declared int, so numeric id strings are stored as integers. A bid=? lookup with a
      // text argument converts it the same way and still matches.
      paramSQLiteDatabase.execSQL("CREATE TABLE " + FAV_TABLE_NAME + " (" + "bid int Primary key," + "name VARCHAR," + "book_img_url VARCHAR," + "desc VARCHAR," + "BookDetailHTML VARCHAR," + "download_link VARCHAR" + ");");
    }
    catch (Exception localException)
    {
      // Creation errors are only logged, which leaves the database without the favorites table.
      Log.e("Exception ", localException.toString());
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + FAV_TABLE_NAME);
    Log.i("onUpgrade", "onUpgrade");
    onCreate(paramSQLiteDatabase);
  }

  /**
   * Deleting an id that is not stored changes nothing.
   */
  public void removeFavBooks(String paramString)
  {
    String str = "delete from " + FAV_TABLE_NAME + " Where bid=?";
    SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
    localSQLiteDatabase.execSQL(str, new Object[] { paramString });
    localSQLiteDatabase.close();
  }
}
