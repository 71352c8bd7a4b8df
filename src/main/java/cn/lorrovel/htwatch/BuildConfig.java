package cn.lorrovel.htwatch;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.topstep.fitcloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fitcloud";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "1.8.7";
  public static final String FileAuthorities = "com.topstep.fitcloud.fileprovider";
  public static final String PreferenceAuthorities = "com.topstep.fitcloud.preferenceprovider";

  public static final boolean GREY_SCALE = false;

  public static final boolean WARM_KOREAN = false;

  public static final boolean WECHAT_ENABLE = true;

  public static final boolean BLOOD_PRESSURE_PRIVACY_ENABLE = false;

  /**
   * 简单运动，是否使用系统分享功能
   */
  public static final boolean SYSTEM_SHARE = true;

  public static final String WX_APPID = "WX_APP_ID_PLACEHOLDER";

  public static final boolean IS_GYMPAL2 = false;

  public static final boolean IS_FIT_SELF = false;

  public static final boolean IS_FOREVER_HEALTH = false;

  public static final boolean IS_SIGMA = false;

  public static final boolean IS_LINK_SELF = false;

  public static final boolean RUN_ENABLE = true;

  public static final boolean OVERSEA_WEATHER = true;

  public static final boolean LOCAL_AVATAR = true;
}
