package com.meldanex.candysupermarket;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meldanex.candysupermarket";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gdtTencent";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.4";
  public static final Long BUILD_TIME = 1797051600000L;
  // Fields from product flavor: gdtTencent
  public static final String FLAVOR_base_version = "gdt";
  public static final String FLAVOR_objective_store = "tencent";
}
