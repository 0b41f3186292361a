package com.ralvotix.Tproject.aligames;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralvotix.Tproject.aligames";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 77004;
  public static final String VERSION_NAME = "2.77004.77004";
}
