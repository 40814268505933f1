package com.in.ebooks.programmers;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a grid cell's child views in the cell's tag, so rebinding a recycled cell skips the
 * findViewById lookups.
 */
public class Author_adapter$ViewHolder
{
  public ImageView image;
  public ImageView mask;
  public TextView title;
}
