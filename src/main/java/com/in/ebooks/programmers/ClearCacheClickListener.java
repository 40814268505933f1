/*
 * Each click starts a new ClearCacheTask, which reaches the Setting screen through this listener's
 * settings field.
 */
package com.in.ebooks.programmers;

import android.view.View;

final class ClearCacheClickListener implements View.OnClickListener
{
  final Setting settings;

  ClearCacheClickListener(Setting settings)
  {
    this.settings = settings;
  }

  @Override
  public final void onClick(View view)
  {
    new ClearCacheTask(this).execute();
  }
}
