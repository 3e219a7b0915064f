package com.zenrimex.footballlock;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
