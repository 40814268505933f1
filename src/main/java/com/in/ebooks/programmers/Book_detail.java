/*
 * Detail screen for the book in MainActivity.bookInfo. onCreate sets up billing and writes whether
 * "ads_removed" was bought to MainActivity.isPurchased. That happens before Ad_class is built,
 * because Ad_class reads the flag when it is created. The screen shows the images and name, and
 * marks the favorite star from Database_handler. If the book is already downloaded, the download
 * button reads "Open List". Separate listener objects hold the toggle, favorite, download and
 * purchase logic, and collapse and expand animate a view's height. The options menu depends on the
 * purchase state, and a purchase goes through onProductPurchased to handleRemoveAds.
 */
package com.in.ebooks.programmers;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class Book_detail extends SherlockActivity
  implements IBillingHandler
{
  Ad_class adClass;
  BillingProcessor billingProcessor;
  /**
   * Both flags start true.
   */
  boolean descriptionShown = true;
  boolean detailShown = true;
  ImageLoader imageLoader;
  Menu menu;
  Button openListButton;
  int placeholderResId = R.drawable.default_square_img;
  Utils utils;

  /**
   * Hands the book's "Buy_Link" URL to any app that can view it.
   */
  public void BuyBook(View view)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse((String)MainActivity.bookInfo.get("Buy_Link")));
    startActivity(intent);
  }

  /**
   * Starts a CollapseAnimation from the view's current measured height.
   */
  public void collapse(View view)
  {
    int height = view.getMeasuredHeight();
    Animation animation = new CollapseAnimation(this, view, height);
    // The pixel height divided by screen density gives the height in dp, used as milliseconds, so
    // the animation runs at one millisecond per dp. For example, 300 px at density 2.0 gives 150
    // ms.
    int duration = (int)(height / view.getContext().getResources().getDisplayMetrics().density);
    animation.setDuration(duration);
    view.startAnimation(animation);
  }

  /**
   * Asks for confirmation; DownloadConfirmListener runs on "Download", and "Cancel" uses a
   * listener that does nothing.
   */
  public void downloadBook()
  {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle("Do you want to download?");
    // A missing name still gives a message, "null !", because concatenation turns a null
    // reference into that text.
    alertDialog.setMessage(MainActivity.bookInfo.get("name") + " !");
    alertDialog.setPositiveButton("Download", new DownloadConfirmListener(this));
    alertDialog.setNegativeButton("Cancel", new NoOpDialogListener(this));
    alertDialog.show();
  }

  public void expand(View view)
  {
    // The view is measured before its height is set to zero, so the measured height is the target
    // of the expansion.
    view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int height = view.getMeasuredHeight();
    // start from zero height; the animation grows the view to its measured height
    view.getLayoutParams().height = 0;
    view.setVisibility(View.VISIBLE);
    Animation animation = new ExpandAnimation(this, view, height);
    // Same duration rule as collapse: height in px divided by density, as milliseconds.
    int duration = (int)(height / view.getContext().getResources().getDisplayMetrics().density);
    animation.setDuration(duration);
    view.startAnimation(animation);
  }

  public Typeface getTypeface()
  {
    return Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
  }

  /**
   * Posts the purchase runnable to the UI thread, and does so only if billing reports
   * "ads_removed" as bought.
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
    // The full-page ad is requested before super.onBackPressed closes the screen.
    this.adClass.startFullPageAd();
    super.onBackPressed();
  }

  @Override
  public void onBillingError(int errorCode, Throwable error)
  {
  }

  @Override
  public void onBillingInitialized()
  {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.book_detail);
    getSupportActionBar().hide();
    this.imageLoader = new ImageLoader(this);
    this.utils = new Utils(this);
    // The handler is set on the processor before the purchase is checked, and the result is
    // written to MainActivity.isPurchased before Ad_class reads it.
    this.billingProcessor = new BillingProcessor(this);
    this.billingProcessor.setBillingHandler(this);
    MainActivity.isPurchased = this.billingProcessor.isPurchased("ads_removed");
    this.adClass = new Ad_class(this, MainActivity.isPurchased);
    this.adClass.adMobAddStart();
    ImageView fullImage = (ImageView)findViewById(R.id.adaptfullImg);
    fullImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.imageLoader.DisplayImage((String)MainActivity.bookInfo.get("book_img_url"), this.placeholderResId, fullImage);
    this.openListButton = (Button)findViewById(R.id.openList);
    ImageView smallImage = (ImageView)findViewById(R.id.smallImage);
    this.imageLoader.DisplayImage((String)MainActivity.bookInfo.get("book_img_url"), this.placeholderResId, smallImage);
    TextView bookName = (TextView)findViewById(R.id.bookName);
    bookName.setTypeface(getTypeface());
    bookName.setText((CharSequence)MainActivity.bookInfo.get("name"));
    showHideControlForDesc();
    showHideControlForisDetailHide();
    ImageView favIcon = (ImageView)findViewById(R.id.favIcon);
    Database_handler database = new Database_handler(this);
    // The star is set to full only when the book id is stored as a favorite; otherwise it keeps
    // whatever the layout shows.
    if (database.isFavBooks((String)MainActivity.bookInfo.get("bid"))) {
      favIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_full));
    }
    favIcon.setOnClickListener(new FavoriteToggleListener(this, database, favIcon));
    // Only the label changes here; DownloadClickListener decides what a click does.
    if (this.utils.isDownloaded(MainActivity.bookInfo)) {
      this.openListButton.setText("Open List");
    }
    this.openListButton.setOnClickListener(new DownloadClickListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // "Remove ads®" is added only when the product has not been bought and
    // MainActivity.isForGooglePlay is true; "Top Apps" needs only the first of these.
    if ((!this.billingProcessor.isPurchased("ads_removed")) && (MainActivity.isForGooglePlay)) {
      menu.add("Remove ads®").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }
    menu.add("Favorites").setIcon(R.drawable.ic_action_fav).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    menu.add("Downloads").setIcon(R.drawable.content_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    if (!this.billingProcessor.isPurchased("ads_removed")) {
      menu.add("Top Apps").setIcon(R.drawable.ic_star_full).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    menu.add("Settings").setIcon(R.drawable.content_settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    this.menu = menu;
    return true;
  }

  @Override
  public void onDestroy()
  {
    // The billing processor is released before the activity is destroyed; the null check covers
    // the case where it was never created.
    if (this.billingProcessor != null) {
      this.billingProcessor.release();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Items are told apart by their title text. "Remove ads®" is matched with contains because its
    // title ends in ®. Every branch then falls through to super.
    if (item.getTitle().equals("Downloads"))
    {
      Intent intent = new Intent(this, DownloadListActivity.class);
      startActivity(intent);
    }
    else if (item.getTitle().toString().contains("Remove ads"))
    {
      showUpgradeToPro();
    }
    else if (item.getTitle().equals("Favorites"))
    {
      Intent intent = new Intent(this, Favorite.class);
      startActivity(intent);
    }
    else if (item.getTitle().equals("Top Apps"))
    {
      // "Top Apps" shows a toast and then asks for the full-page ad.
      Toast.makeText(this, "Please Wait...", Toast.LENGTH_SHORT).show();
      this.adClass.startFullPageAd();
    }
    else if (item.getTitle().equals("Settings"))
    {
      Intent intent = new Intent(this, Setting.class);
      startActivity(intent);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onProductPurchased(String productId)
  {
    // The success toast is shown first, then handleRemoveAds checks the purchase again.
    Toast.makeText(this, "Congratulations, you've been upgraded.\nPlease Restart Application.", Toast.LENGTH_LONG).show();
    handleRemoveAds();
  }

  @Override
  public void onPurchaseHistoryRestored()
  {
  }

  public void readOnline(View view)
  {
    Intent intent = new Intent(this, Reader.class);
    // With FLAG_ACTIVITY_CLEAR_TOP, if a Reader is already in the task, the activities above it
    // are closed and that Reader comes to the front, so no second copy is made.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  public void showHideControlForDesc()
  {
    // Sets the regular font on the three labels of the description section and passes them to
    // DescriptionToggleListener, which handles the show and hide on tap.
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
    // Same setup as the description section, but for the details section, with
    // BookDetailToggleListener.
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
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_upgrade_to_pro));
    alertDialog.setTitle("Remove ads®").setMessage("•No ads at all\n•Fast & Stable because no Ad library\n•Minimal usage of internet");
    // PurchaseAdsListener handles "Upgrade", and DismissDialogListener handles "Cancel".
    alertDialog.setPositiveButton("Upgrade", new PurchaseAdsListener(this));
    alertDialog.setNegativeButton("Cancel", new DismissDialogListener(this));
    alertDialog.create();
    alertDialog.show();
  }
}
