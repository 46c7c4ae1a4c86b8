/*
 * Serves the fixed English texts the SDK shows, each from its own static getter. It also holds two
 * process-wide static values that callers can change: the language code set by setLanguageData and
 * the point currency name. The currency getters and pointsSuffix read mediaCurrency on every call,
 * so a changed name shows in every later text without a reload.
 */
package net.jalnedor.appdriver.sdk;

/**
 * Texts the SDK shows. Only the English texts are carried; the language named by the LANGUAGEDATA
 * meta-data is kept in language.
 */
public class AdStrings {

	/**
	 * Holds "en" until setLanguageData stores another code, which is kept exactly as passed, null
	 * included.
	 */
	static String language = "en";

	/**
	 * Name of the app's own point currency, read from the campaign list; "pt" until a list names
	 * one.
	 */
	static String mediaCurrency = "pt";

	/**
	 * Overwrites the shared language for every caller in the process, with no check or lookup of
	 * the code.
	 */
	public static void setLanguageData(String languageData) {
		language = languageData;
	}

	/**
	 * Both unit getters hand back the same mediaCurrency value.
	 */
	public static String getPointUnit() { return mediaCurrency; }
	public static String getPointUnitText() { return mediaCurrency; }
	public static String getPointLabel() { return "Your points"; }
	public static String pointsPrefix() { return "You got "; }
	/**
	 * Built on each call: joined as pointsPrefix() + 50 + pointsSuffix() while mediaCurrency is
	 * "pt", the text reads "You got 50 pt!".
	 */
	public static String pointsSuffix() { return " " + mediaCurrency + "!"; }

	public static String getHeaderTitle() { return "Free Points"; }
	public static String getWebTitle() { return "More offers"; }
	public static String getLoadingTitle() { return "Loading"; }
	public static String getLoadingMessage() { return "Please wait..."; }
	public static String progressMessage() { return "Loading offers..."; }
	public static String loadingText() { return "Pull up to load more"; }
	public static String getMoreButtonText() { return "More offers"; }
	public static String getErrorText() { return "Points"; }

	public static String getNoDetailText() { return "No details for this offer."; }
	public static String getInstallText() { return "Install"; }
	public static String getOpenText() { return "Open"; }
	public static String getSpecialPriceText() { return "Special offer"; }
	public static String getPromoTitle() { return "About this offer"; }
	public static String getPromoFooter() { return "How to get the points"; }
	public static String getDescriptionTitle() { return "How it works"; }
	public static String getDescriptionBody() { return "Install or sign up through an offer below and the points are added to your account."; }
	public static String getCompletedText() { return "Completed"; }
	public static String getRegisteredText() { return "Registered"; }
	public static String getInstalledLabel() { return "Installed"; }

	public static String networkErrorMessage() { return "Network error. Please check your connection and try again."; }
	public static String serverErrorMessage() { return "The offer server is not available right now."; }
	/**
	 * Ends in a space, like downloadingMessage and progressLabel, so appended text follows after a
	 * gap: "Error: " + "timeout" gives "Error: timeout".
	 */
	public static String errorMessage() { return "Error: "; }

	public static String preparingMessage() { return "Preparing the download..."; }
	public static String infoUnavailableMessage() { return "The download information is not available."; }
	public static String downloadStartMessage() { return "Download started."; }
	public static String downloadingMessage() { return "Downloading "; }
	public static String progressLabel() { return "Progress: "; }
	public static String downloadFailedMessage() { return "The download failed."; }
	public static String completedMessage() { return "Download complete. Tap to install."; }
	public static String unexpectedStateMessage() { return "The download could not be started."; }
	public static String storageUnavailableMessage() { return "No storage is available for the download."; }
	public static String downloadTicker() { return "Downloading"; }
	public static String completedTicker() { return "Download complete"; }
}
