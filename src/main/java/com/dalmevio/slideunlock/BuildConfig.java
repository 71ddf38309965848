package com.dalmevio.slideunlock;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
