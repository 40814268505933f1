/*
 * Shows book maps as grid cells and can fetch more books when the last cell is drawn. Each cell
 * gets a bold title and an image loaded by URL. It also gets a downloaded mark when Utils reports
 * the book as downloaded. When the last position is drawn, no load is running and loadMoreEnabled
 * is set, it shows a toast and runs a BookRangeLoadTask that is given this adapter. The books list
 * is the same list passed to the ArrayAdapter base.
 */
package com.in.ebooks.programmers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.in.ebooks.programmers.imageloader.ImageLoader;
import com.in.ebooks.programmers.imageloader.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BookAdapter extends ArrayAdapter
{
  private Activity activity;
  ArrayList books;
  ImageLoader imageLoader;
  LayoutInflater inflater;
  /**
   * The constructor sets this flag; passing false turns off paging, so the list stays at the size
   * it was given.
   */
  boolean loadMoreEnabled = true;
  boolean loadingMore = false;
  int placeholderResId = R.drawable.default_square_img;
  Soap_functions soapFunctions = new Soap_functions();
  Utils utils;

  public BookAdapter(Activity activity, int textViewResourceId, ArrayList books, boolean loadMoreEnabled)
  {
    super(activity, textViewResourceId, books);
    this.books = books;
    this.activity = activity;
    this.imageLoader = new ImageLoader(activity);
    this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.utils = new Utils(activity);
    this.loadMoreEnabled = loadMoreEnabled;
  }

  public Typeface getTypeface()
  {
    return Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Regular.ttf");
  }

  public Typeface getTypefaceBold()
  {
    return Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Bold.ttf");
  }

  static class ViewHolder
  {
    public ImageView image;
    public ImageView mask;
    public TextView title;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.grid_single, null);
      holder = new ViewHolder();
      holder.title = (TextView)convertView.findViewById(R.id.title);
      holder.image = (ImageView)convertView.findViewById(R.id.image);
      holder.mask = (ImageView)convertView.findViewById(R.id.mask);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // Book items use the "book_img_url" key for their picture, not the "image_url" key that author
    // items use.
    HashMap map = (HashMap)getItem(position);
    holder.title.setTypeface(getTypefaceBold());
    holder.title.setText((CharSequence)map.get("name"));
    this.imageLoader.DisplayImage((String)map.get("book_img_url"), this.placeholderResId, holder.image);
    // Both branches set the mask. A recycled cell may still show the mark of the book it held
    // before, so clearing it in the else branch stops that mark from carrying over.
    if (this.utils.isDownloaded(map))
    {
      holder.mask.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_downloaded));
      holder.mask.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
    else
    {
      holder.mask.setImageDrawable(null);
    }
    // All three must hold. For example, with 30 books, loadMoreEnabled true and no load running,
    // drawing position 29 starts a BookRangeLoadTask; with loadMoreEnabled false, nothing is
    // started.
    if ((position == this.books.size() - 1) && (!this.loadingMore) && (this.loadMoreEnabled))
    {
      Toast.makeText(this.activity, "Loading More Books...Please Wait", Toast.LENGTH_SHORT).show();
      new BookRangeLoadTask(this).execute();
    }
    return convertView;
  }
}
