package com.in.ebooks.programmers;

import android.app.Activity;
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

/**
 * Grid adapter over book maps. It marks books already on disk and, while loadMoreEnabled is true,
 * fetches the next range once the last cell is bound.
 */
public class BookAdapter extends ArrayAdapter
{
  private Activity activity;
  ArrayList books;
  ImageLoader imageLoader;
  LayoutInflater inflater;
  boolean loadMoreEnabled = true;
  boolean loadingMore = false;
  int placeholderResId = 2130837631;
  Soap_functions soapFunctions = new Soap_functions();
  Utils utils;

  public BookAdapter(Activity paramActivity, int paramInt, ArrayList paramArrayList, boolean paramBoolean)
  {
    super(paramActivity, paramInt, paramArrayList);
    this.books = paramArrayList;
    this.activity = paramActivity;
    this.imageLoader = new ImageLoader(paramActivity);
    this.inflater = ((LayoutInflater)this.activity.getSystemService("layout_inflater"));
    this.utils = new Utils(paramActivity);
    // Passing false means binding the last cell never starts a BookRangeLoadTask.
    this.loadMoreEnabled = paramBoolean;
  }

  public Typeface getTypeface()
  {
    return Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Regular.ttf");
  }

  public Typeface getTypefaceBold()
  {
    return Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Bold.ttf");
  }

  /**
   * Holds a cell's title, cover image, and the mask view that carries the downloaded badge.
   */
  static class ViewHolder
  {
    public ImageView image;
    public ImageView mask;
    public TextView title;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.grid_single, null);
      localViewHolder = new ViewHolder();
      localViewHolder.title = ((TextView)paramView.findViewById(R.id.title));
      localViewHolder.image = ((ImageView)paramView.findViewById(R.id.image));
      localViewHolder.mask = ((ImageView)paramView.findViewById(R.id.mask));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    HashMap localHashMap = (HashMap)getItem(paramInt);
    localViewHolder.title.setTypeface(getTypefaceBold());
    localViewHolder.title.setText((CharSequence)localHashMap.get("name"));
    this.imageLoader.DisplayImage((String)localHashMap.get("book_img_url"), this.placeholderResId, localViewHolder.image);
    // Both branches must set the mask. Without the null branch, a recycled cell would keep the
    // downloaded badge of the book it showed before.
    if (this.utils.isDownloaded(localHashMap))
    {
      localViewHolder.mask.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_downloaded));
      localViewHolder.mask.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
    else
    {
      localViewHolder.mask.setImageDrawable(null);
    }
    // The last cell triggers one more range load. loadingMore is read but not set here, and it
    // keeps a second task from starting meanwhile.
    if ((paramInt == -1 + this.books.size()) && (!this.loadingMore) && (this.loadMoreEnabled))
    {
      Toast.makeText(this.activity, "Loading More Books...Please Wait", 0).show();
      new BookRangeLoadTask(this).execute(new Void[0]);
    }
    return paramView;
  }
}
