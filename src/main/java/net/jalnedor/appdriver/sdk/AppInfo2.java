package net.jalnedor.appdriver.sdk;

/**
 * An installed package, as PackageAddedReceiver lists it.
 */
class AppInfo2 {
	String name;
	String packageName;
	String versionName;
	/**
	 * The integer version, which orders versions; versionName is only display text.
	 */
	int versionCode;
}
