package com.in.ebooks.programmers;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.IBillingHandler;
import com.in.ebooks.programmers.downloader.activities.DownloadListActivity;
import com.in.ebooks.programmers.imageloader.Ad_class;
import com.in.ebooks.programmers.imageloader.ImageLoader;
import com.in.ebooks.programmers.imageloader.Utils;

/**
 * Detail screen for MainActivity.bookInfo. It covers reading online, buying, downloading and
 * favoriting, plus the in-app purchase that removes ads.
 */
public class Book_detail extends SherlockActivity
  implements IBillingHandler
{
  Ad_class adClass;
  BillingProcessor billingProcessor;
  boolean descriptionShown = true;
  boolean detailShown = true;
  ImageLoader imageLoader;
  Menu menu;
  Button openListButton;
  int placeholderResId = 2130837631;
  Utils utils;

  public void BuyBook(View paramView)
  {
    Intent localIntent = new Intent("android.intent.action.VIEW");
    localIntent.setData(Uri.parse((String)MainActivity.bookInfo.get("Buy_Link")));
    startActivity(localIntent);
  }

  public void collapse(View paramView)
  {
    // Duration is the height in dp, used as milliseconds. A 480 px view at density 2.0 collapses
    // in 240 ms, so taller views animate for longer.
    int i = paramView.getMeasuredHeight();
    Animation localAnimation = new CollapseAnimation(this, paramView, i);
    int j = (int)(i / paramView.getContext().getResources().getDisplayMetrics().density);
    localAnimation.setDuration(j);
    paramView.startAnimation(localAnimation);
  }

  public void downloadBook()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setTitle("Do you want to download?");
    // A missing name still gives a message, "null !", because String.valueOf turns a null
    // reference into that text.
    localBuilder.setMessage(new StringBuilder(String.valueOf((String)MainActivity.bookInfo.get("name"))).append(" !").toString());
    localBuilder.setPositiveButton("Download", new DownloadConfirmListener(this));
    localBuilder.setNegativeButton("Cancel", new NoOpDialogListener(this));
    localBuilder.show();
  }

  public void expand(View paramView)
  {
    paramView.measure(-1, -2);
    int j = paramView.getMeasuredHeight();
    // start from zero height; the animation grows the view to its measured height
    paramView.getLayoutParams().height = 0;
    paramView.setVisibility(View.VISIBLE);
    Animation localAnimation = new ExpandAnimation(this, paramView, j);
    // Same timing rule as collapse: measured pixels divided by density give the duration in
    // milliseconds.
    int i1 = (int)(j / paramView.getContext().getResources().getDisplayMetrics().density);
    localAnimation.setDuration(i1);
    paramView.startAnimation(localAnimation);
  }

  public Typeface getTypeface()
  {
    return Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
  }

  /**
   * Acts only when the billing library reports ads_removed as owned. runOnUiThread keeps the view
   * work on the main thread whichever thread calls this.
   */
  public void handleRemoveAds()
  {
    if (this.billingProcessor.isPurchased("ads_removed")) {
      runOnUiThread(new BookDetailPurchaseRunnable(this));
    }
  }

  @Override
  public void onBackPressed()
  {
    this.adClass.startFullPageAd();
    super.onBackPressed();
  }

  @Override
  public void onBillingError(int paramInt, Throwable paramThrowable)
  {
  }

  @Override
  public void onBillingInitialized()
  {
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.book_detail);
    getSupportActionBar().hide();
    this.imageLoader = new ImageLoader(this);
    this.utils = new Utils(this);
    this.billingProcessor = new BillingProcessor(this);
    this.billingProcessor.setBillingHandler(this);
    // The flag is refreshed before Ad_class is built. Ad_class receives a copy of the boolean, so
    // a later change to the static field does not reach it.
    MainActivity.isPurchased = this.billingProcessor.isPurchased("ads_removed");
    this.adClass = new Ad_class(this, MainActivity.isPurchased);
    this.adClass.adMobAddStart();
    ImageView localImageView1 = (ImageView)findViewById(R.id.adaptfullImg);
    localImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.imageLoader.DisplayImage((String)MainActivity.bookInfo.get("book_img_url"), this.placeholderResId, localImageView1);
    this.openListButton = ((Button)findViewById(R.id.openList));
    ImageView localImageView2 = (ImageView)findViewById(R.id.smallImage);
    this.imageLoader.DisplayImage((String)MainActivity.bookInfo.get("book_img_url"), this.placeholderResId, localImageView2);
    TextView localTextView1 = (TextView)findViewById(R.id.bookName);
    localTextView1.setTypeface(getTypeface());
    localTextView1.setText((CharSequence)MainActivity.bookInfo.get("name"));
    showHideControlForDesc();
    showHideControlForisDetailHide();
    ImageView localImageView3 = (ImageView)findViewById(R.id.favIcon);
    Database_handler localDatabase_handler = new Database_handler(this);
    // The star starts filled only for books already in the favorites table; otherwise the layout's
    // own icon stays.
    if (localDatabase_handler.isFavBooks((String)MainActivity.bookInfo.get("bid"))) {
      localImageView3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_full));
    }
    localImageView3.setOnClickListener(new FavoriteToggleListener(this, localDatabase_handler, localImageView3));
    // Only the button text depends on whether the book is on disk; the same listener is attached
    // either way.
    if (this.utils.isDownloaded(MainActivity.bookInfo)) {
      this.openListButton.setText("Open List");
    }
    this.openListButton.setOnClickListener(new DownloadClickListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    // The Remove ads entry appears only while ads_removed is not owned and
    // MainActivity.isForGooglePlay is set.
    if ((!this.billingProcessor.isPurchased("ads_removed")) && (MainActivity.isForGooglePlay)) {
      paramMenu.add("Remove ads®").setShowAsAction(0);
    }
    paramMenu.add("Favorites").setIcon(2130837618).setShowAsAction(4);
    paramMenu.add("Downloads").setIcon(R.drawable.content_save).setShowAsAction(4);
    if (!this.billingProcessor.isPurchased("ads_removed")) {
      paramMenu.add("Top Apps").setIcon(R.drawable.ic_star_full).setShowAsAction(4);
    }
    paramMenu.add("Settings").setIcon(R.drawable.content_settings).setShowAsAction(4);
    this.menu = paramMenu;
    return true;
  }

  @Override
  public void onDestroy()
  {
    // The null check covers an onCreate that stopped before the processor was created.
    if (this.billingProcessor != null) {
      this.billingProcessor.release();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // Items are matched by title text, so a renamed entry in onCreateOptionsMenu must be renamed
    // here too. Remove ads is matched with contains because its title carries the ® sign.
    if (paramMenuItem.getTitle().equals("Downloads"))
    {
      Intent localIntent1 = new Intent(this, DownloadListActivity.class);
      startActivity(localIntent1);
    }
    else if (paramMenuItem.getTitle().toString().contains("Remove ads"))
    {
      showUpgradeToPro();
    }
    else if (paramMenuItem.getTitle().equals("Favorites"))
    {
      Intent localIntent2 = new Intent(this, Favorite.class);
      startActivity(localIntent2);
    }
    else if (paramMenuItem.getTitle().equals("Top Apps"))
    {
      Toast.makeText(this, "Please Wait...", 0).show();
      this.adClass.startFullPageAd();
    }
    else if (paramMenuItem.getTitle().equals("Settings"))
    {
      Intent localIntent3 = new Intent(this, Setting.class);
      startActivity(localIntent3);
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }

  @Override
  public void onProductPurchased(String paramString)
  {
    Toast.makeText(this, "Congratulations, you've been upgraded.\nPlease Restart Application.", 1).show();
    // Purchase success is followed by handleRemoveAds, which checks ownership again before acting.
    handleRemoveAds();
  }

  @Override
  public void onPurchaseHistoryRestored()
  {
  }

  public void readOnline(View paramView)
  {
    Intent localIntent = new Intent(this, Reader.class);
    // If a Reader is already in the back stack, the activities above it are cleared and that
    // instance comes forward instead of a new one being stacked.
    localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(localIntent);
  }

  public void showHideControlForDesc()
  {
    final LinearLayout v = (LinearLayout)findViewById(R.id.btnControl);
    TextView textView1 = (TextView)findViewById(R.id.txtShowMore);
    textView1.setTypeface(getTypeface());
    TextView textView2 = (TextView)findViewById(R.id.txtOveview);
    textView2.setTypeface(getTypeface());
    TextView textView3 = (TextView)findViewById(R.id.txtControl);
    textView3.setTypeface(getTypeface());
    
    v.setOnClickListener(new DescriptionToggleListener(this, textView2, v, textView1, textView3));
  }

  public void showHideControlForisDetailHide()
  {
    final LinearLayout v = (LinearLayout)findViewById(R.id.btnControlDetails);
    TextView textView1 = (TextView)findViewById(R.id.txtShowMoreDetail);
    textView1.setTypeface(getTypeface());
    TextView textView2 = (TextView)findViewById(R.id.txtOveviewDetail);
    textView2.setTypeface(getTypeface());
    TextView textView3 = (TextView)findViewById(R.id.txtControlDetail);
    textView3.setTypeface(getTypeface());
    
    v.setOnClickListener(new BookDetailToggleListener(this, textView2, v, textView1, textView3));
  }

  public void showUpgradeToPro()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setIcon(getResources().getDrawable(R.drawable.ic_upgrade_to_pro));
    localBuilder.setTitle("Remove ads®").setMessage("•No ads at all\n•Fast & Stable because no Ad library\n•Minimal usage of internet");
    localBuilder.setPositiveButton("Upgrade", new PurchaseAdsListener(this));
    localBuilder.setNegativeButton("Cancel", new DismissDialogListener(this));
    localBuilder.create();
    localBuilder.show();
  }
}
