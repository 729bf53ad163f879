package com.example.pde.rfvision;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.rfvision";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.21";
  /** The instrument's address on its hotspot; the system property rfvision.instrument.address replaces it. */
  public static final String RFVISION_ADDRESS = System.getProperty("rfvision.instrument.address", "192.168.1.1");
  public static final String RFVISION_BASE_URL = "http://" + RFVISION_ADDRESS + "/";
  public static final String RFVISION_REPORTS_URL = "http://" + RFVISION_ADDRESS + "/reports/";
  public static final String RFVISION_REST_API_BASE_URL = "http://" + RFVISION_ADDRESS + ":8081/";
  /** The sync server's client secret, which the build configuration supplies. */
  public static final String STRATASYNC_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
  public static final String STRATASYNC_DEFAULT_BASE_URL = "stratasync.viavisolutions.com";
}
