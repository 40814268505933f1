package com.in.ebooks.programmers;

public final class BuildConfig
{
  public static final boolean DEBUG = true;
}
