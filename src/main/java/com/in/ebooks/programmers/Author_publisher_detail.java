/*
 * Detail screen for the item held in MainActivity.bookInfo, which is read when the screen is
 * created. It starts the banner ad, hides the action bar and loads one image URL into two views.
 * It also sets the name in Roboto Regular and runs a BookListLoadTask that fills the grid while
 * the progress bar is shown. Taps on grid items go to an AuthorPublisherItemClickListener, and
 * pressing back first asks Ad_class for a full-page ad.
 */
package com.in.ebooks.programmers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.in.ebooks.programmers.imageloader.Ad_class;
import com.in.ebooks.programmers.imageloader.ImageLoader;
import com.in.ebooks.programmers.imageloader.Utils;

public class Author_publisher_detail extends SherlockActivity
{
  Ad_class adClass;
  ImageLoader imageLoader;
  int placeholderResId = R.drawable.default_square_img;
  Soap_functions soapFunctions = new Soap_functions();
  Utils utils;

  public Typeface getTypeface()
  {
    return Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
  }

  @Override
  public void onBackPressed()
  {
    // The full-page ad is requested before super.onBackPressed closes the screen.
    this.adClass.startFullPageAd();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.book_detail_publisher_author);
    this.utils = new Utils(this);
    // The purchase flag is read once, when Ad_class is built, so a later change to
    // MainActivity.isPurchased does not reach this instance.
    this.adClass = new Ad_class(this, MainActivity.isPurchased);
    this.adClass.adMobAddStart();
    getSupportActionBar().hide();
    this.imageLoader = new ImageLoader(this);
    ImageView backImage = (ImageView)findViewById(R.id.adaptfullBackImg);
    // The same URL goes into both image views: the back one is cropped to fill its view, and the
    // front one is scaled to fit whole inside its view.
    backImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.imageLoader.DisplayImage((String)MainActivity.bookInfo.get("image_url"), this.placeholderResId, backImage);
    ImageView frontImage = (ImageView)findViewById(R.id.adaptfullBackImg2);
    frontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.imageLoader.DisplayImage((String)MainActivity.bookInfo.get("image_url"), this.placeholderResId, frontImage);
    TextView title = (TextView)findViewById(R.id.adaptfullTitle);
    title.setTypeface(getTypeface());
    title.setText((CharSequence)MainActivity.bookInfo.get("name"));
    ProgressBar progressBar = (ProgressBar)findViewById(R.id.progres_id_Book_Detail);
    GridView gridView = (GridView)findViewById(R.id.grid);
    // The task is given the progress bar and the grid, so it can show progress and fill the grid
    // itself; the click listener is attached right after the task starts.
    new BookListLoadTask(this, progressBar, gridView).execute();
    gridView.setOnItemClickListener(new AuthorPublisherItemClickListener(this));
  }
}
