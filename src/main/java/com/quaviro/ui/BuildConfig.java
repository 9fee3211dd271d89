package com.quaviro.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quaviro.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_110007000";
  public static final int VERSION_CODE = 78;
  public static final String VERSION_NAME = "4.1.0";
}
