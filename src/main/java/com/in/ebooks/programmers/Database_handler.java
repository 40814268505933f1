/*
 * Stores the user's favorite books in one SQLite table. Each row holds a book id, name, image URL,
 * description, detail HTML and download link, which match the keys of the book HashMaps. Each
 * query opens the database, runs, and closes both the cursor and the database before returning.
 * Moving to a new schema version drops the table, so all stored favorites are lost, and then the
 * table is created again.
 */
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

  public Database_handler(Context context)
  {
    // The schema version is 3; opening a database stored with an older version runs onUpgrade.
    super(context, DATABASE_NAME, null, 3);
  }

  public ArrayList getFavBooks()
  {
    ArrayList favBooks = new ArrayList();
    String query = "SELECT * FROM " + FAV_TABLE_NAME;
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.rawQuery(query, null);
    // moveToFirst returns false on an empty table, so no favorites gives an empty list.
    if ((cursor != null) && (cursor.moveToFirst())) {
      do
      {
        HashMap book = new HashMap();
        book.put("bid", cursor.getString(cursor.getColumnIndex("bid")));
        book.put("name", cursor.getString(cursor.getColumnIndex("name")));
        book.put("book_img_url", cursor.getString(cursor.getColumnIndex("book_img_url")));
        book.put("desc", cursor.getString(cursor.getColumnIndex("desc")));
        book.put("BookDetailHTML", cursor.getString(cursor.getColumnIndex("BookDetailHTML")));
        book.put("download_link", cursor.getString(cursor.getColumnIndex("download_link")));
        favBooks.add(book);
      } while (cursor.moveToNext());
    }
    cursor.close();
    db.close();
    return favBooks;
  }

  /**
   * Copies the six book fields into a row. bid is the primary key, and SQLiteDatabase.insert
   * returns -1 instead of throwing, so adding a book a second time leaves the first row in place.
   */
  public void insertFavBook(HashMap book)
  {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("bid", (String)book.get("bid"));
    values.put("name", (String)book.get("name"));
    values.put("book_img_url", (String)book.get("book_img_url"));
    values.put("desc", (String)book.get("desc"));
    values.put("BookDetailHTML", (String)book.get("BookDetailHTML"));
    values.put("download_link", (String)book.get("download_link"));
    db.insert(FAV_TABLE_NAME, null, values);
    db.close();
  }

  public boolean isFavBooks(String bid)
  {
    String query = "SELECT  * FROM " + FAV_TABLE_NAME + " Where bid=?";
    SQLiteDatabase db = getReadableDatabase();
    // a null id leaves the parameter unbound, which compares as NULL and matches nothing
    Cursor cursor = db.rawQuery(query, bid == null ? null : new String[] { bid });
    cursor.moveToFirst();
    boolean found = true;
    // Any row with the given bid counts as a favorite; primary keys are unique, so at most one row
    // can match.
    if (cursor.getCount() > 0)
    {
      found = true;
    }
    else
    {
      found = false;
    }
    cursor.close();
    db.close();
    return found;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    try
    {
      // bid is the primary key, so there is at most one row per book; a failure to create the
      // table is only logged.
      db.execSQL("CREATE TABLE " + FAV_TABLE_NAME + " (" + "bid int Primary key," + "name VARCHAR," + "book_img_url VARCHAR," + "desc VARCHAR," + "BookDetailHTML VARCHAR," + "download_link VARCHAR" + ");");
    }
    catch (Exception e)
    {
      Log.e("Exception ", e.toString());
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The table is dropped, not migrated, so every saved favorite is lost on a version change.
    db.execSQL("DROP TABLE IF EXISTS " + FAV_TABLE_NAME);
    Log.i("onUpgrade", "onUpgrade");
    onCreate(db);
  }

  public void removeFavBooks(String bid)
  {
    String query = "delete from " + FAV_TABLE_NAME + " Where bid=?";
    SQLiteDatabase db = getReadableDatabase();
    // bid is passed as a bound argument, not joined into the SQL text.
    db.execSQL(query, new Object[] { bid });
    db.close();
  }
}
