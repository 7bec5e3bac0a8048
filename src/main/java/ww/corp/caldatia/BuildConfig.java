package ww.corp.caldatia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ww.corp.caldatia";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 70903;
  public static final String VERSION_NAME = "7.09.03";
}
