package com.in.ebooks.programmers;

import android.view.View;

/**
 * A click starts a ClearCacheTask, which clears the file cache off the UI thread.
 */
final class ClearCacheClickListener implements View.OnClickListener
{
  final Setting settings;

  ClearCacheClickListener(Setting paramSetting)
  {
    this.settings = paramSetting;
  }

  @Override
  public final void onClick(View paramView)
  {
    new ClearCacheTask(this).execute(new Void[0]);
  }
}
