package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Settings, stored values and the small conversions the SDK shares.
 */
public class AdPreferences {

	/**
	 * host:port of the ad server. The system property dianjiang.ad.server steers it; by default
	 * it is the local stand-in.
	 */
	static final String KEY_AD_SERVER = "dianjiang.ad.server";

	/**
	 * Set by init; makeFingerprint, getUserId, getVersionCode and AdDataSet.getPendingUrls need it
	 * set first.
	 */
	static Context context;
	/**
	 * setTestMode(null) makes isPrivileged throw NullPointerException.
	 */
	private static Boolean testMode = Boolean.FALSE;
	private static Random random = new Random();

	public static void init(Context ctx) {
		// The application context is kept so this static field never holds an activity.
		context = ctx.getApplicationContext();
		AppDriverConfig.displayScale = ctx.getResources().getDisplayMetrics().density;
	}

	public static void setTestMode(Boolean mode) {
		testMode = mode;
	}

	/**
	 * Test mode marks every request as privileged, so the server does not pay out points for it.
	 */
	public static boolean isPrivileged() {
		return testMode.booleanValue();
	}

	public static String getBaseUrl() {
		// The property is read on every call, so a change applies to the next URL built.
		return "http://" + System.getProperty(KEY_AD_SERVER, "127.0.0.1:8090") + "/";
	}

	/**
	 * Joins the parameters in key order and appends "sign", the MD5 of that query followed by the
	 * site key.
	 */
	public static String buildSignedQuery(SortedMap<String, String> params, String key) {
		StringBuilder query = new StringBuilder();
		try {
			// Iterates in the SortedMap's key order; the sign covers the query exactly as built,
			// so any change of order or encoding changes it.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (query.length() > 0)
					query.append("&");
				// A null value is sent as the text "null".
				query.append(e.getKey()).append("=").append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (IOException e) {
		}
		// For example {a=1, b=x} with key K gives "a=1&b=x&sign=" followed by md5("a=1&b=xK");
		// empty params give "&sign=" and the MD5 of the key alone.
		return query + "&sign=" + md5(query + key);
	}

	public static String encodeParam(String value) {
		// URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks; a null
		// value is encoded as "null".
		return Base64.encodeToString(String.valueOf(value).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * The device id is sent only as its MD5.
	 */
	public static String encodeUser(String user) {
		return md5(user);
	}

	public static String makeFingerprint(String parameter) {
		return md5(parameter + getUserId((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)));
	}

	static String md5(String text) {
		StringBuilder hex = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// b & 0xff makes the byte unsigned so each byte is two hex digits: -1 gives "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
		}
		return hex.toString();
	}

	/**
	 * The phone's device id, or the Android id where the phone id may not be read.
	 */
	public static String getUserId(TelephonyManager telephonyManager) {
		String id = null;
		try {
			// Throws SecurityException without the phone-state permission; the Android id is used
			// then as well.
			id = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// When neither id is available the result is the text "null".
		return String.valueOf(id);
	}

	public static String createSendTime() {
		// Seconds since the epoch, not milliseconds.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static int generateTimestamp(int min, int max) {
		// Result lies in [min, max): (10, 20) gives 10 to 19; max must exceed min or nextInt
		// throws.
		return min + random.nextInt(max - min);
	}

	/**
	 * A missing key gives "", never null.
	 */
	public static String getMetaData(ApplicationInfo info, String key) {
		// info must carry its meta-data; a null metaData throws NullPointerException.
		Object value = info.metaData.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	public static String getString(Context ctx, String key) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, "");
	}

	public static void putString(Context ctx, String key, String value) {
		// commit writes before returning, so the caller waits until the value is stored.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}

	/**
	 * Values of the SDK's own, stored under the "appdriver_" prefix.
	 */
	public static String loadValue(Context ctx, String key) {
		// For example key "id" is stored as PREFIX_APPDRIVER followed by "id".
		return getString(ctx, AppDriverConfig.PREFIX_APPDRIVER + key);
	}

	public static void saveValue(Context ctx, String key, String value) {
		putString(ctx, AppDriverConfig.PREFIX_APPDRIVER + key, value);
	}

	/**
	 * The number padded with zeros to at least the given digits, e.g. (42, 4) gives "0042".
	 */
	public static String formatNumber(int value, int digits) {
		// The width counts the sign: (-42, 4) gives "-042".
		return String.format("%0" + digits + "d", value);
	}

	public static String formatPoints(int value, int digits) {
		return formatNumber(value, digits) + " " + AdStrings.mediaCurrency;
	}

	/**
	 * Sizes in the base layout (AppDriverConfig.BASE_WIDTH wide) scaled to the screen width.
	 */
	public static int toPixels(int value) {
		// Truncated, not rounded: 100 on a screen twice the base width gives 200, and 3 on one 1.5
		// times as wide gives 4.
		return (int) (value * (float) AppDriverConfig.SCREEN_WIDTH / AppDriverConfig.BASE_WIDTH);
	}

	public static float toTextSize(int value) {
		// Pixels divided by the display density: 30 pixels at density 1.5 gives 20.
		return toPixels(value) / AppDriverConfig.displayScale;
	}

	/**
	 * Sizes scaled in the steps of AppDriverAdView.scaleByDensity.
	 */
	public static int scale(int value) {
		return (int) AppDriverAdView.scaleByDensity(value);
	}

	public static float scaleTextSize(int value) {
		return scale(value) / AppDriverConfig.displayScale;
	}

	public static int dpToPx(Context ctx, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 5.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static HttpClient createHttpClient() {
		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		// 5 seconds to connect and 20 seconds of silence while reading.
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		return client;
	}

	/**
	 * Asks the server for the file behind url, following redirects. The wait grows with each earlier
	 * failure. Null when the server cannot be asked.
	 */
	public static DownloadInfo getDownloadInfo(String url, int errorCount) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("HEAD");
			// errorCount 0 waits 5 seconds per step, errorCount 2 waits 15.
			conn.setConnectTimeout(5000 * (errorCount + 1));
			conn.setReadTimeout(5000 * (errorCount + 1));
			// Any 4xx or 5xx answer counts as not available.
			if (conn.getResponseCode() >= 400)
				return null;
			DownloadInfo info = new DownloadInfo();
			// Redirects are already followed here, so this is the final address.
			info.setUrl(conn.getURL().toString());
			info.setFileName(URLUtil.guessFileName(info.getUrl(), conn.getHeaderField("Content-Disposition"), conn.getContentType()));
			// -1 when the server gives no length.
			info.setSize(conn.getContentLength());
			conn.disconnect();
			return info;
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static void deleteFile(String path) {
		// The result is ignored; a missing file is not an error.
		new File(path).delete();
	}

	/**
	 * Version code of a downloaded package file, -1 if it is not one.
	 */
	public static int getVersionCode(String path) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		// Also -1 for a missing file or one the package manager cannot read.
		return info == null ? -1 : info.versionCode;
	}
}
