/*
 * Builds signed request URLs for the ad service. Each method puts device, user and campaign values
 * into a TreeMap and passes it with signKey to AdPreferences.buildSignedQuery. The result goes
 * after the base URL, a version segment such as "2.0.", apiPath and the operation. Several methods
 * read the shared campaign list in AppDriverConfig.sdkService, and buildNewCampaignsUrl also
 * writes statuses back into it. The timestamp field is made on the first paged or timestamp
 * request, and later ones from the same instance reuse it.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ApiUrlBuilder {
	private String identifier = "";
	private String mediaId;
	private String apiPath;
	private String signKey;
	/**
	 * A positive value makes buildPagedUrl and buildStatusUrl add campaign_id and turn operation
	 * "i" into "r"; buildConfirmUrl sends it whatever its value.
	 */
	private int campaignId;
	/**
	 * Kept as text and parsed with Integer.parseInt by the page helpers, so a non-numeric value
	 * throws NumberFormatException at request time, not in the constructor.
	 */
	private String pageSize;
	/**
	 * A negative value means no timestamp exists yet; the first of buildPagedUrl,
	 * buildPagedUrlWithKey or buildTimestampUrl to run fills it, and it is kept for the life of
	 * this builder.
	 */
	private int timestamp = -1;
	private Context context;

	public ApiUrlBuilder(Context context, String identifier, String mediaId,
			String signKey, String apiPath, int campaignId, String pageSize) {
		this.context = context;
		this.identifier = identifier;
		this.mediaId = mediaId;
		this.apiPath = apiPath;
		this.signKey = signKey;
		this.campaignId = campaignId;
		this.pageSize = pageSize;
	}

	/**
	 * Reports campaigns that were at status "0" and whose package is now installed, joining their
	 * IDs with commas and setting each to status "1" in the shared list. It returns "" when the
	 * list is empty or nothing matched. Because the statuses change while the list is built, a
	 * second call right after returns "" for the same campaigns.
	 */
	public String buildNewCampaignsUrl(String operation) {
		if (AppDriverConfig.sdkService.getCount() == 0)
			return "";

		StringBuilder builder = new StringBuilder();
		builder.append("");

		List<String> packageNames = PackageAddedReceiver
				.getInstalledApps(context);
		for (int i = 0; i < packageNames.size(); i++) {
		}

		// collect pending campaigns whose package is now installed and mark them as done
		int count = 0;
		for (int i = 0; i < AppDriverConfig.sdkService.getCount(); i++) {
			if (PackageAddedReceiver.containsPackage(
					packageNames, AppDriverConfig.sdkService.getPackageName(i))) {
				if (AppDriverConfig.sdkService.getStatus(i).equals("0")) {
					builder.append(AppDriverConfig.sdkService.getCampaignId(i));
					builder.append(",");
					AppDriverConfig.sdkService.setStatus(i, "1");
					count++;
				}
			}
		}
		// Without this check the trim below would call substring(0, -1) on an empty builder and
		// throw StringIndexOutOfBoundsException.
		if (count == 0)
			return "";
		
		// Drops the trailing comma: IDs 12 and 34 build "12,34," and this leaves "12,34".
		String campaigns = builder.toString().substring(0,
				builder.toString().length() - 1);
		
		// The TreeMap gives buildSignedQuery its keys in sorted order, so the order of the put
		// calls does not matter.
		SortedMap<String,String> params = new TreeMap<String,String>();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String user = AdPreferences.getUserId(telephonyManager);
		// The upper-case literals are lowercased, so the keys sent are identifier, media_id and
		// campaigns.
		params.put("IDENTIFIER".toLowerCase(), identifier);
		params.put("MEDIA_ID".toLowerCase(), mediaId);
		params.put("user", AdPreferences.encodeUser(user));
		params.put("model",  Build.MODEL );
		params.put("system",  Build.VERSION.RELEASE); /* platform version */
		params.put("sdk_ver", "2.3");
		params.put("CAMPAIGNS".toLowerCase(), campaigns);
		final String sign_query = AdPreferences.buildSignedQuery(params, signKey);
		// The URL is the base URL, then "2.0.", apiPath and operation, then "?" and the signed
		// query.
		return (new StringBuilder()).append(AdPreferences.getBaseUrl()).append("2").append(".").append("0").append(".").append(apiPath).append(operation).append("?").append(sign_query).toString();
	}

	/**
	 * Lists every campaign still at status "0", joined with hyphens, under campaign_id. Unlike
	 * buildNewCampaignsUrl it neither checks installed packages nor changes any status. It returns
	 * "" when the list is empty or none is pending.
	 */
	public String buildPendingCampaignUrl(String operation) {
		if (AppDriverConfig.sdkService.getCount() == 0)
			return "";
		StringBuilder builder = new StringBuilder();
		builder.append("");
		int count = 0;
		for (int i = 0; i < AppDriverConfig.sdkService.getCount(); i++) {
			if (AppDriverConfig.sdkService.getStatus(i).equals("0")) {
				builder.append(AppDriverConfig.sdkService.getCampaignId(i));
				builder.append("-");
				count++;
			}
		}
		if (count == 0)
			return "";
		// Drops the trailing hyphen, so IDs 5 and 7 become "5-7".
		String campaigns = builder.toString().substring(0,
				builder.toString().length() - 1);
		
		SortedMap<String,String> params = new TreeMap<String,String>();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String user = AdPreferences.getUserId(telephonyManager);
        params.put("system",  Build.VERSION.RELEASE); /* platform version */
        params.put("model",  Build.MODEL );
        params.put("CAMPAIGN_ID".toLowerCase(), campaigns);
        params.put("MEDIA_ID".toLowerCase(), mediaId);
        params.put("IDENTIFIER".toLowerCase(), identifier);
        params.put("user", AdPreferences.encodeUser(user));
        // The privileged key is added only when the flag is set; otherwise it is absent, not sent
        // as "0".
        if(AdPreferences.isPrivileged())
        	params.put("privileged", "1");
        final String sign_query = AdPreferences.buildSignedQuery(params, signKey);
        return (new StringBuilder()).append(AdPreferences.getBaseUrl()).append("2").append(".").append("0").append(".").append(apiPath).append(operation).append("?").append(sign_query).toString();
	}

	/**
	 * Uses the configured page size and goes through buildPagedUrl, so a positive campaignId can
	 * change the operation.
	 */
	public String buildPageUrl(String operation, int pageNumber) {
		return buildPagedUrl(operation, pageNumber, Integer.parseInt(pageSize));
	}
	
	public String buildPageUrlWithDefaults(String operation, int pageNumber) {
		return buildPageUrlNoKey(operation, pageNumber, Integer.parseInt(pageSize));
	}
	
	/**
	 * The page size sent comes from the pageSize field, parsed here, and the client key passed on
	 * is null.
	 */
	public String buildPageUrlNoKey(String operation, int pageNumber, int pageSize) {
		return buildPagedUrlWithKey(operation, pageNumber, Integer.parseInt(this.pageSize), null);
	}
	
	/**
	 * Sends the same values as buildPagedUrl but never adds campaign_id or rewrites the operation.
	 * clientKey is never put into the map, so it does not change the URL.
	 */
	public String buildPagedUrlWithKey(String operation, int pageNumber,
			int pageSize, String clientKey) {
		SortedMap<String,String> params = new TreeMap<String,String>();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String user = AdPreferences.getUserId(telephonyManager);
		params.put("IDENTIFIER".toLowerCase(), identifier);
		params.put("MEDIA_ID".toLowerCase(), mediaId);
		params.put("user", AdPreferences.encodeUser(user));
		params.put("model",  Build.MODEL );
		params.put("system",  Build.VERSION.RELEASE); /* platform version */
		params.put("sdk_ver", "2.3");
		params.put("pagesize", String.valueOf(pageSize));
		params.put("pagenum", String.valueOf(pageNumber));
		// Generated once per builder, so every page fetched through one builder carries the same
		// timestamp.
		if(timestamp < 0) {
			timestamp = AdPreferences.generateTimestamp(13345668, 98775532);
		}
		params.put("timestamp", String.valueOf(timestamp));
		if(AdPreferences.isPrivileged())
        	params.put("privileged", "1");
		final String signQuery = AdPreferences.buildSignedQuery(params, signKey);
		return (new StringBuilder()).append(AdPreferences.getBaseUrl()).append("2").append(".").append("0").append(".").append(apiPath).append(operation).append("?").append(signQuery).toString();
	}
	
	/**
	 * Paged list request. With operation "i", page 2, page size 20 and campaignId 7, the URL path
	 * ends in apiPath + "r", and the query holds pagenum 2, pagesize 20 and campaign_id 7.
	 */
	public String buildPagedUrl(String operation, int pageNumber, int pageSize) {
		SortedMap<String,String> params = new TreeMap<String,String>();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String user = AdPreferences.getUserId(telephonyManager);
		params.put("IDENTIFIER".toLowerCase(), identifier);
		params.put("MEDIA_ID".toLowerCase(), mediaId);
		params.put("user", AdPreferences.encodeUser(user));
		params.put("model",  Build.MODEL );
		params.put("system",  Build.VERSION.RELEASE); /* platform version */
		params.put("sdk_ver", "2.3");
		params.put("pagesize", String.valueOf(pageSize));
		params.put("pagenum", String.valueOf(pageNumber));
		if(timestamp < 0) {
			timestamp = AdPreferences.generateTimestamp(13345668, 98775532);
		}
		params.put("timestamp", String.valueOf(timestamp));
		if(campaignId > 0) {
			params.put("CAMPAIGN_ID".toLowerCase(), String.valueOf(campaignId));
			if(operation.equals("i")) {
				operation="r";
			}
		}
		if(AdPreferences.isPrivileged())
        	params.put("privileged", "1");
		final String signQuery = AdPreferences.buildSignedQuery(params, signKey);
		return (new StringBuilder()).append(AdPreferences.getBaseUrl()).append("2").append(".").append("0").append(".").append(apiPath).append(operation).append("?").append(signQuery).toString();
	}

	/**
	 * Sends the same device values and shared timestamp as the paged requests, without paging or
	 * campaign values.
	 */
	public String buildTimestampUrl(String operation) {
		SortedMap<String,String> params = new TreeMap<String,String>();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String user = AdPreferences.getUserId(telephonyManager);
		params.put("IDENTIFIER".toLowerCase(), identifier);
		params.put("MEDIA_ID".toLowerCase(), mediaId);
		params.put("user", AdPreferences.encodeUser(user));
		params.put("model",  Build.MODEL );
		params.put("system",  Build.VERSION.RELEASE); /* platform version */
		params.put("sdk_ver", "2.3");
		if(timestamp < 0) {
			timestamp = AdPreferences.generateTimestamp(13345668, 98775532);
		}
		params.put("timestamp", String.valueOf(timestamp));
		if(AdPreferences.isPrivileged())
        	params.put("privileged", "1");
		final String signQuery = AdPreferences.buildSignedQuery(params, signKey);
		return (new StringBuilder()).append(AdPreferences.getBaseUrl()).append("2").append(".").append("0").append(".").append(apiPath).append(operation).append("?").append(signQuery).toString();
	}

	/**
	 * Reports stats for the list entry found by indexOf(parameter). It adds the carrier and SIM
	 * operator names, a value from makeFingerprint, the entry's advertisement and a lasting
	 * send_time, and uses the "5.0." version segment. Unlike most methods it sends no identifier
	 * or sdk_ver.
	 */
	public String buildStatsUrl(String operation, String parameter) {
		int i = AppDriverConfig.sdkService.indexOf(parameter);
		String campaign_id = AppDriverConfig.sdkService.getCampaignId(i);

		SortedMap<String,String> params = new TreeMap<String,String>();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String carrier = AdPreferences.encodeParam(telephonyManager.getNetworkOperatorName());
		String spn = AdPreferences.encodeParam(telephonyManager.getSimOperatorName());
		String user = AdPreferences.getUserId(telephonyManager);
		// send_time lives in the app's default SharedPreferences, so it survives restarts and
		// every builder sees the same value.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String send_time = preferences.getString("send_time", null);
		String fingerprint = AdPreferences.makeFingerprint(parameter);
		// the first send time is stored once and reused afterwards
		if(send_time == null) {
			send_time = AdPreferences.createSendTime();
			SharedPreferences.Editor e = preferences.edit();
			e.putString("send_time", send_time);
			// commit writes at once, so the stored value exists before the URL is returned.
			e.commit();
		}
		params.put("_spn", spn);
		params.put("MEDIA_ID".toLowerCase(), mediaId);
		params.put("harlan".toLowerCase(), fingerprint);
		params.put("carrier", carrier);
		params.put("model",  Build.MODEL );
		params.put("send_time", send_time);
		params.put("system",  Build.VERSION.RELEASE); /* platform version */
		params.put("user", AdPreferences.encodeUser(user));
		params.put("ADVERTISEMENT".toLowerCase(), AppDriverConfig.sdkService.getAdvertisement(i));
		// campaign_id is already a String; String.valueOf turns a null into the text "null".
		params.put("CAMPAIGN_ID".toLowerCase(), String.valueOf(campaign_id));
		final String signQuery = AdPreferences.buildSignedQuery(params, signKey);
		return (new StringBuilder()).append(AdPreferences.getBaseUrl()).append("5").append(".").append("0").append(".").append(apiPath).append(operation).append("?").append(signQuery).toString();
	}
	
	/**
	 * Works like buildCampaignUrl but takes the ID from the campaignId field; it sends no sdk_ver
	 * and no timestamp.
	 */
	public String buildStatusUrl(String operation) {
		SortedMap<String,String> params = new TreeMap<String,String>();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String user = AdPreferences.getUserId(telephonyManager);
		params.put("IDENTIFIER".toLowerCase(), identifier);
		params.put("MEDIA_ID".toLowerCase(), mediaId);
		params.put("user", AdPreferences.encodeUser(user));
		params.put("model",  Build.MODEL );
		params.put("system",  Build.VERSION.RELEASE); /* platform version */
		if(campaignId > 0) {
			params.put("CAMPAIGN_ID".toLowerCase(), String.valueOf(campaignId));
			if(operation.equals("i")) {
				operation="r";
			}
		}
		if(AdPreferences.isPrivileged())
        	params.put("privileged", "1");
		final String signQuery = AdPreferences.buildSignedQuery(params, signKey);
		return (new StringBuilder()).append(AdPreferences.getBaseUrl()).append("2").append(".").append("0").append(".").append(apiPath).append(operation).append("?").append(signQuery).toString();
	}
	
	/**
	 * Confirmation request under the "6.0." segment, sending only user, media_id, campaign_id and
	 * sdk_ver. campaign_id is sent even when campaignId is zero or negative, and no identifier is
	 * included.
	 */
	public String buildConfirmUrl(String operation, String parameter) {
		SortedMap<String,String> params = new TreeMap<String,String>();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String user = AdPreferences.getUserId(telephonyManager);
		params.put("user", AdPreferences.encodeUser(user));
		params.put("MEDIA_ID".toLowerCase(), mediaId);
		params.put("CAMPAIGN_ID".toLowerCase(), String.valueOf(campaignId));
		params.put("sdk_ver", "2.3");
		final String signQuery = AdPreferences.buildSignedQuery(params, signKey);
		return (new StringBuilder()).append(AdPreferences.getBaseUrl()).append("6.0.").append(apiPath).append(operation).append("?").append(signQuery).toString();
	}
	
	/**
	 * The campaignId parameter hides the field of the same name, so only the argument counts here.
	 * A positive ID adds campaign_id and maps op "i" to "r"; zero or less does neither.
	 */
	public String buildCampaignUrl(String op, int campaignId) {
		SortedMap<String,String> params = new TreeMap<String,String>();
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String user = AdPreferences.getUserId(telephonyManager);
		params.put("IDENTIFIER".toLowerCase(), identifier);
		params.put("MEDIA_ID".toLowerCase(), mediaId);
		params.put("user", AdPreferences.encodeUser(user));
		params.put("model",  Build.MODEL );
		params.put("system",  Build.VERSION.RELEASE); /* platform version */
		if(campaignId > 0) {
			params.put("CAMPAIGN_ID".toLowerCase(), String.valueOf(campaignId));
			if(op.equals("i")) {
				op="r";
			}
		}
		if(AdPreferences.isPrivileged())
        	params.put("privileged", "1");
		final String signedQuery = AdPreferences.buildSignedQuery(params, signKey);
		return (new StringBuilder()).append(AdPreferences.getBaseUrl()).append("2").append(".").append("0").append(".").append(apiPath).append(op).append("?").append(signedQuery).toString();
	}
	
	/**
	 * Campaign url for the campaign at a position of the current data set.
	 */
	public String buildActionUrl(String op, int position) {
		// The list holds the ID as text and parses it here, so a non-numeric ID throws
		// NumberFormatException.
		return buildCampaignUrl(op, Integer.parseInt(AppDriverConfig.sdkService.getCampaignId(position)));
	}

	/**
	 * 
	 * @param operation  op parameter
	 * @param pageNumber page number to request
	 * @param clientKey  passed through, not part of the signed query
	 * @return
	 */
	public String buildPagedUrlWithDefaults(String operation, int pageNumber, String clientKey) {
		// Same request as buildPagedUrlWithKey, using the configured page size.
		return buildPagedUrlWithKey(operation, pageNumber, Integer.parseInt(pageSize), clientKey);
	}
	
}
