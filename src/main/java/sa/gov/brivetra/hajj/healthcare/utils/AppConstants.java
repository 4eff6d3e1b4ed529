/*
 * Holds constants shared across the app: keys and the file name for the preferences that
 * ApplicationUtil reads and writes, the locale codes it compares against, intent extra keys,
 * request codes, format patterns and a numeral lookup table.
 */
package sa.gov.brivetra.hajj.healthcare.utils;

public class AppConstants {
	public static final String CrittercismAppID = "YOUR_CRITTERCISM_APP_ID";
	public static final String CrittercismAppKey = "YOUR_CRITTERCISM_APP_KEY";
	public static final String CrittercismAppID1 = "YOUR_CRITTERCISM_APP_ID_1";
	public static final String CrittercismAppKey1 = "YOUR_CRITTERCISM_APP_KEY_1";
	public static final String SEARCH_STRING = "saudimoh" ;
	public static final String EXTRA_TITLE = "screen_title" ;
	public static final String EXTRA_GEO_FORMAT = "geo:?,?\\?q=?,?" ;
	/**
	 * Base address of the Twitter API, without a trailing slash. Not final: the start runner and
	 * the tests point it at the stand-in, for example "http://127.0.0.1:8080".
	 */
	public static String TWITTER_API_BASE = "https://api.twitter.com";
	/**
	 * Keys inside the APP_PREFS file; each must stay unique there, since a repeated key would
	 * overwrite another stored value.
	 */
	public static final String PREF_ISLOGIN = "is_login";
	public static final String PREF_ACCESS_TOKEN = "access_token";
	public static final String PREF_TOKEN_SECRET = "token_secret";
	public static final String REQUEST_URL = "request_url";
	public static final String REQUEST_SELECT_ARGS = "select_args";
	public static final String OPTION_ID = "option_index";
	/**
	 * The request codes 150, 151 and 200 are distinct, so a result handler can tell which request
	 * returned.
	 */
	public static final int REQ_FETCH_BY_DATE = 150;
	public static final int REQ_CHANGE_LOCALE = 200;
	public static final String REQUEST_CHANGE_LOCALE = "change_locale";
	public static final int REQ_FETCH_DEFAULT = 151;
	public static final String DEFAULT_DATE = "default";
	public static final String DEFAULT_ZOOM = "9";
	public static final String COLON = " : ";
	public static final String NEW_LINE = "\n";
	public static final String PREF_LOCALE = "locale" ;
	/**
	 * Matched with equals against what getCurrentLocale returns, so case must agree: "EN" would
	 * not match.
	 */
	public static final String LOCALE_ENGLISH = "en" ;
	public static final String LOCALE_ARABIC = "ar" ;
    public static final String UNDERSCORE = "_";
    public static final String APP_PREFS = "app_prefs" ;
    /**
     * Arabic-Indic numerals for 1 through 100 in order, so index i holds the number i + 1: index 0
     * is one and index 99 is one hundred.
     */
    public static final String[] ARABIC_NUMERAL = new String[] {"١", "٢", "٣","٤","٥","٦","٧","٨","٩",
		"١٠","١١","١٢","١٣","١٤","١٥","١٦","١٧","١٨","١٩",
		"٢٠","٢١","٢٢","٢٣","٢٤","٢٥","٢٦","٢٧","٢٨","٢٩",
		"٣٠","٣١","٣٢","٣٣","٣٤","٣٥","٣٦","٣٧","٣٨","٣٩",
		"٤٠","٤١","٤٢","٤٣","٤٤","٤٥","٤٦","٤٧","٤٨","٤٩",
		"٥٠","٥١","٥٢","٥٣","٥٤","٥٥","٥٦","٥٧","٥٨","٥٩",
		"٦٠","٦١","٦٢","٦٣","٦٤","٦٥","٦٦","٦٧","٦٨",
		"٦٩","٧٠","٧١","٧٢","٧٣","٧٤","٧٥","٧٦","٧٧","٧٨","٧٩","٨٠","٨١","٨٢","٨٣","٨٤","٨٥","٨٦",
		"٨٧","٨٨","٨٩","٩٠","٩١","٩٢","٩٣","٩٤","٩٥",
		"٩٦","٩٧","٩٨","٩٩","١٠٠"};
	/**
	 * A SimpleDateFormat-style pattern with a two-digit day, a two-digit month and a two-digit
	 * year, separated by slashes.
	 */
	public static final String TIPS_DATE_FORMAT = "dd/MM/yy" ;
	public static final String DEBUG_KEYSTORE = "0A:DE:51:7E:BD:90:57:B3:C8:90:D2:6C:B9:F8:59:64:18:DD:51:4F" ;
	public static final int ID_HEATSTROKE = 100;
	public static final int ID_MERS_COV = 101;
	public static final int ID_EBOLA = 102;
	public static final int MAX_NEAREST_LOCATIONS = 10;
}
