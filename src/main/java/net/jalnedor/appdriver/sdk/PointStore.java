/*
 * Keeps a point balance as a decimal string under the preference key point_key through
 * AdPreferences. getPoints reads an unparseable value as 0, and failed updates are dropped
 * silently.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;

public class PointStore {

	public static int getPoints(Context context) {
		int result = 0;
		try {
			result = Integer.parseInt(AdPreferences.loadValue(context,
					"point_key"));
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean spendPoints(Context context,
			int spentPoints) {
		boolean result = false;
		try {
			int currentPoints = Integer.parseInt(AdPreferences.loadValue(
					context, "point_key"));
			// Spending succeeds only if the balance stays non-negative. With a balance of 10,
			// spending 4 stores "6" and returns true, while spending 12 stores nothing and returns
			// false.
			if (currentPoints - spentPoints >= 0) {
				AdPreferences.saveValue(context, 
						"point_key", String.valueOf(currentPoints
								- spentPoints));
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * add amount to total amount.
	 * @param context
	 * @param addAmount (+/-)
	 */
	public static void addPoints(Context context, int addAmount) {
		try {
			String str1 = AdPreferences.loadValue(context, "point_key");

			// An empty stored value counts as 0. A negative addAmount can take the total below
			// zero, so 5 plus -8 stores "-3".
			int totalAmount = str1.equals("") ? 0 : Integer.parseInt(AdPreferences.loadValue(context,
					"point_key"));

			str1 = String.valueOf(totalAmount + addAmount);
			AdPreferences.saveValue(context, "point_key", str1);
		} catch (Exception e) {
		}
	}
}
