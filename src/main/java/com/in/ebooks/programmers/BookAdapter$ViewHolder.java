package com.in.ebooks.programmers;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a cell's title, cover image, and the mask view that carries the downloaded badge.
 */
public class BookAdapter$ViewHolder
{
  public ImageView image;
  public ImageView mask;
  public TextView title;
}
