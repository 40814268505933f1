/*
 * Shows a list of author maps as grid cells and asks for more authors when the last cell is drawn.
 * getView reuses a recycled cell through the ViewHolder kept in its tag, sets the bold name and
 * loads the image by URL behind a placeholder. When the last position comes up and loadingMore is
 * false, it shows a toast and runs an AuthorLoadTask that is given this adapter. The adapter and
 * its ArrayAdapter base share one authors list, so the last-position check follows whatever that
 * list holds.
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

public class Author_adapter extends ArrayAdapter
{
  private Activity activity;
  ArrayList authors;
  /**
   * Shallow snapshot of the author list as it was at construction; items added later to authors
   * are not in it.
   */
  private ArrayList authorsCopy;
  ImageLoader imageLoader;
  LayoutInflater inflater;
  boolean loadingMore = false;
  int placeholderResId = R.drawable.default_square_img;
  Soap_functions soapFunctions = new Soap_functions();
  Utils utils;

  public Author_adapter(Activity activity, int textViewResourceId, ArrayList authors)
  {
    super(activity, textViewResourceId, authors);
    this.authors = authors;
    this.authorsCopy = (ArrayList)this.authors.clone();
    this.activity = activity;
    this.imageLoader = new ImageLoader(activity);
    this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.utils = new Utils(activity);
  }

  /**
   * A new Typeface is read from the asset file on each call, and getView calls the bold one once
   * per cell drawn.
   */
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
    // A null convertView means no recycled cell is available, so the layout is inflated and its
    // child views are looked up once and kept in the tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.grid_single, null);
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
    // Each item is a HashMap; the "name" and "image_url" keys give the title and the picture.
    HashMap map = (HashMap)getItem(position);
    holder.title.setTypeface(getTypefaceBold());
    holder.title.setText((CharSequence)map.get("name"));
    imageLoader.DisplayImage((String)map.get("image_url"), placeholderResId, holder.image);
    // Paging starts only on the last index and only while loadingMore is false. For example, with
    // 20 authors, drawing position 19 starts one AuthorLoadTask.
    if ((position == authors.size() - 1) && (!loadingMore)) {
      Toast.makeText(activity, "Loading More Authors...Please Wait", Toast.LENGTH_SHORT).show();
      new AuthorLoadTask(this).execute();
    }
    return convertView;
  }
}
