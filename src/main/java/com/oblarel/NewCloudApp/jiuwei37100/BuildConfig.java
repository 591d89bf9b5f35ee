package com.oblarel.NewCloudApp.jiuwei37100;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
