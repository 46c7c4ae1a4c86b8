/*
 * Holds static state for the SDK's process: the shared service, session, callback and image-loader
 * references, the base and measured screen sizes, and string constants used as request keys, link
 * schemes and flag values. The mutable fields keep their defaults, null or 0, until they are
 * assigned. AdLayoutFactory reads SCREEN_WIDTH and SCREEN_HEIGHT directly, and AdViewHandler reads
 * sessionTracker.
 */
package net.jalnedor.appdriver.sdk;

public class AppDriverConfig {
	/**
	 * BASE RESOLUTION
	 */
	public static final int BASE_WIDTH = 480;
	/**
	 * BASE_WIDTH (480) is the value AdLayoutFactory divides SCREEN_WIDTH by and compares against
	 * in scaleForScreen, so a 720-wide screen scales by 1.5.
	 */
	public static final int BASE_HEIGHT = 800;

	public static AdDataSet sdkService;

	/**
	 * Package-private; AdViewHandler asks it for the current session id when it shows the ad view
	 * again, so it must be set before that message arrives.
	 */
	static SessionTracker sessionTracker;
	public static AppDriverPointCallBack pointCallback;
	public static AdImageLoader adLoader;
	
	/**
	 * Starts at 0, and AdLayoutFactory's constructor and sizing methods read it as pixels, so a
	 * zero value gives a zero scale and negative content widths.
	 */
	public static int SCREEN_WIDTH = 0;
	/**
	 * SCREEN HEIGHT
	 */
	public static int SCREEN_HEIGHT = 0;
	public static float displayScale;
	/**
	 * KEY SPN
	 */
	static final String KEY_SPN = "_spn";
	static final String KEY_VERSION = "version";
	static final String CODE_TWO = "2";
	static final String CODE_FIVE = "5";
	static final String CODE_ZERO = "0";
	/**
	 * KEY LOCALE
	 */
	static final String KEY_LOCALE = "locale";
	/**
	 * KEY PRIVILEGED
	 */
	static final String KEY_PRIVILEGED = "privileged";
	/**
	 * KEY SDK VER
	 */
	static final String KEY_SDK_VER = "sdk_ver";
	/**
	 * KEY MODEL
	 */
	static final String KEY_MODEL = "model";
	/**
	 * KEY CARRIER
	 */
	static final String KEY_CARRIER = "carrier";
	/**
	 * KEY SESSION ID
	 */
	static final String KEY_SESSION_ID = "session_id";
	/**
	 * KEY SEND TIME
	 */
	static final String KEY_SEND_TIME = "send_time";
	/**
	 * KEY TIMESTAMP
	 */
	static final String KEY_TIMESTAMP = "timestamp";
	/**
	 * SDK VERSION
	 */
	static final String SDK_VERSION_NAME = "3.30802";
	/**
	 * KEY VINCENT
	 */
	static final String KEY_VINCENT = "vincent";
	/**
	 * KEY EVENT
	 */
	static final String KEY_EVENT = "event";
	static final String KEY_IS_INCOMPLETED = "is_incompleted";
	static final String KEY_PAGE_SIZE = "pagesize";
	static final String KEY_PAGE_NUM = "pagenum";

	/**
	 * ENV setting
	 */
	static final String SDK_LIBRARY_VERSION = "2.3";
	static final String KEY_IP = "ip";
	static final String ENV_PRODUCTION = "production";
	static final String ENV_SANDBOX = "sandbox";

	/**
	 * SCHEME setting
	 */
	static final String SCHEME_APPDRIVER = "appdriver://";
	static final String SCHEME_APPDRIVERS = "appdrivers://";

	/**
	 * POINT KEY
	 */
	static final String KEY_POINT_KEY = "point_key";
	static final String KEY_POINT_PAGE_NAME = "point_pag_name";
	static final String KEY_POINT_UPDATE = "point_update";
	
	/**
	 * Flag values sent as text rather than as booleans.
	 */
	static final String VALUE_ON = "on";
	static final String VALUE_OFF = "off";
	static final String PREFIX_APPDRIVER = "appdriver_";

	/**
	 * KEY AD PARAMS
	 */
	static final String KEY_SITE_KEY = "SITE_KEY";
	static final String KEY_TEST_MODE = "TEST_MODE";
	static final String KEY_SITE_ID = "SITE_ID";
	static final String KEY_MEDIA_ID = "MEDIA_ID";
	static final String KEY_IDENTIFIER = "IDENTIFIER";
	static final String KEY_CAMPAIGN_ID = "CAMPAIGN_ID";
	static final String KEY_CAMPAIGNS = "CAMPAIGNS";
	static final String KEY_ADVERTISEMENT = "ADVERTISEMENT";
	static final String KEY_RETURN_IMMEDIATELY = "RETURN_IMMEDIATELY";
	static final String KEY_LANGUAGE_DATA = "LANGUAGEDATA";
	static final String KEY_SHOW_MODE = "SHOW_MODE";
	static final String KEY_ACTION_SUCCESS = "action_success";
	static final String KEY_LIMIT_OF_RETURN_APP = "limit_of_return_app";
	static final String KEY_SIZE = "SIZE";
	static final String KEY_CUSTOM_BACK_BUTTON01 = "CUSTOM_BACK_BUTTON01";
	static final String KEY_CUSTOM_BACK_BUTTON02 = "CUSTOM_BACK_BUTTON02";
	static final String KEY_CUSTOM_POINT = "CUSTOM_POINT";
	static final String KEY_CUSTOM_MENU_BG = "CUSTOM_MENU_BG";
	static final String KEY_ITEM_IDENTIFIER = "ITEM_IDENTIFIER";
	static final String KEY_ITEM_PRICE = "ITEM_PRICE";
	static final String KEY_ITEM_NAME = "ITEM_NAME";
	static final String KEY_ITEM_IMAGE = "ITEM_IMAGE";	
	static final String KEY_B_KEY = "b_key";
	
	static final String VALUE_USER = "user";
	static final String VALUE_SYSTEM = "system";
}
