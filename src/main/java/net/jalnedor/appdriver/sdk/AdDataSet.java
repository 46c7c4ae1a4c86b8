/*
 * Holds one page or more of ad campaigns as parallel lists, where index i in every list belongs to
 * the same campaign. Setters append, getters read by index, and append concatenates another set's
 * lists onto these ones. The campaign count is a separate field: setCount sets it, append adds to
 * it, and refresh resets it to the number of names. Index-based reads and getPendingUrls rely on
 * that count matching the lists.
 */
package net.jalnedor.appdriver.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaigns of one list, field by field in parallel lists. Each setter called by
 * ResponseParser adds the value for the next campaign; getters read by position.
 */
public class AdDataSet {

	/**
	 * Not derived from the lists. It stays as set until setCount, append or refresh changes it.
	 */
	private int count;
	/**
	 * The last list page loaded; the first load is page 1.
	 */
	private int page = 1;

	/**
	 * Every list must keep the same length. Index i in each one describes campaign i.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> subInfos = new ArrayList<String>();
	private List<String> iconUrls = new ArrayList<String>();
	private List<String> packageNames = new ArrayList<String>();
	private List<String> campaignIds = new ArrayList<String>();
	private List<String> campaignTypes = new ArrayList<String>();
	private List<String> advertisements = new ArrayList<String>();
	private List<String> statuses = new ArrayList<String>();
	private List<String> detailImages = new ArrayList<String>();
	private List<String> points = new ArrayList<String>();
	private List<String> confirmPoints = new ArrayList<String>();
	private List<String> conditions = new ArrayList<String>();
	private List<String> details = new ArrayList<String>();
	private List<String> downloadUrls = new ArrayList<String>();
	private List<String> sizes = new ArrayList<String>();

	/**
	 * Each setter appends, so a campaign must supply one value for every field, in turn. If a
	 * field is skipped, every later position in that list is shifted by one campaign.
	 */
	public void setAppName(String value) { names.add(value); }
	public void setAppSubInfo(String value) { subInfos.add(value); }
	public void setIconUrl(String value) { iconUrls.add(value); }
	public void setPackageName(String value) { packageNames.add(value); }
	public void setCampaignId(String value) { campaignIds.add(value); }
	public void setCampaignType(String value) { campaignTypes.add(value); }
	public void setAdvertisement(String value) { advertisements.add(value); }
	public void setAppStatus(String value) { statuses.add(value); }
	public void setDetailImage(String value) { detailImages.add(value); }
	public void setAppPoint(String value) { points.add(value); }
	public void setConfirmPoint(String value) { confirmPoints.add(value); }
	public void setConditions(String value) { conditions.add(value); }
	public void setAppDetail(String value) { details.add(value); }
	public void setDownloadUrl(String value) { downloadUrls.add(value); }
	public void setAppSize(String value) { sizes.add(value); }

	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	/**
	 * Same value as getCount.
	 */
	public int getAdCount() { return count; }
	public int getPage() { return page; }
	public void setPage(int page) { this.page = page; }

	/**
	 * This and getTitle both read the name list.
	 */
	public String getName(int i) { return names.get(i); }
	public String getTitle(int i) { return names.get(i); }
	public String getSubtitle(int i) { return subInfos.get(i); }
	public String getIconUrl(int i) { return iconUrls.get(i); }
	public String getPackageName(int i) { return packageNames.get(i); }
	public String getCampaignId(int i) { return campaignIds.get(i); }
	/**
	 * getCampaignId and getIdentifier read the same list.
	 */
	public String getIdentifier(int i) { return campaignIds.get(i); }
	public String getCampaignType(int i) { return campaignTypes.get(i); }
	/**
	 * getCampaignType, getType, getPromotionType and getTargetType all read the campaign type
	 * list.
	 */
	public String getType(int i) { return campaignTypes.get(i); }
	public String getPromotionType(int i) { return campaignTypes.get(i); }
	public String getTargetType(int i) { return campaignTypes.get(i); }
	public String getAdvertisement(int i) { return advertisements.get(i); }
	public String getStatus(int i) { return statuses.get(i); }
	public String getImageUrl(int i) { return detailImages.get(i); }
	/**
	 * Parses the stored text. A value that is not a whole number throws NumberFormatException.
	 */
	public int getPoint(int i) { return Integer.parseInt(points.get(i)); }
	public int getBadgePoint(int i) { return Integer.parseInt(points.get(i)); }
	public String getPointText(int i) { return points.get(i); }
	/** Conditions for the points, as HTML. */
	public String getDetail(int i) { return conditions.get(i); }
	/** The campaign's description, as HTML. */
	public String getDescription(int i) { return details.get(i); }
	public String getUrl(int i) { return downloadUrls.get(i); }
	public String getTargetUrl(int i) { return downloadUrls.get(i); }
	/**
	 * getPriceText and getStatusText both return the size text.
	 */
	public String getPriceText(int i) { return sizes.get(i); }
	public String getStatusText(int i) { return sizes.get(i); }

	/**
	 * Replaces the status in place. An index outside the list throws IndexOutOfBoundsException.
	 */
	public void setStatus(int i, String status) {
		statuses.set(i, status);
	}

	public void setStatus(String packageName, String status) {
		// An unknown package gives index -1, so set throws IndexOutOfBoundsException.
		statuses.set(indexOf(packageName), status);
	}

	/**
	 * Position of the campaign for a package, -1 if none.
	 */
	public int indexOf(String packageName) {
		// Finds the first match, so with duplicate packages only the earliest campaign is found.
		return packageNames.indexOf(packageName);
	}

	public boolean hasPackage(String packageName) {
		return indexOf(packageName) >= 0;
	}

	/**
	 * Packages of open campaigns (status "0") that are installed already, so their install is
	 * still to be reported.
	 */
	public String[] getPendingUrls() {
		// Uses the context stored in AdPreferences, so AdPreferences.init must run first.
		List installed = PackageAddedReceiver.getInstalledApps(AdPreferences.context);
		List<String> pending = new ArrayList<String>();
		// Walks up to count, not the list size. If count is larger than the lists, get throws.
		for (int i = 0; i < count; i++) {
			if (statuses.get(i).equals("0") && PackageAddedReceiver.containsPackage(installed, packageNames.get(i))) {
				pending.add(packageNames.get(i));
			}
		}
		return pending.toArray(new String[pending.size()]);
	}

	/**
	 * Adds the campaigns of another page. False when that page has none.
	 */
	public boolean append(AdDataSet other) {
		// A missing or empty page leaves this set unchanged and reports false.
		if (other == null || other.count == 0)
			return false;
		names.addAll(other.names);
		subInfos.addAll(other.subInfos);
		iconUrls.addAll(other.iconUrls);
		packageNames.addAll(other.packageNames);
		campaignIds.addAll(other.campaignIds);
		campaignTypes.addAll(other.campaignTypes);
		advertisements.addAll(other.advertisements);
		statuses.addAll(other.statuses);
		detailImages.addAll(other.detailImages);
		points.addAll(other.points);
		confirmPoints.addAll(other.confirmPoints);
		conditions.addAll(other.conditions);
		details.addAll(other.details);
		downloadUrls.addAll(other.downloadUrls);
		sizes.addAll(other.sizes);
		// Adds the other set's count instead of recounting. For example, 10 plus 5 gives 15 only
		// when both counts matched their lists.
		count += other.count;
		return true;
	}

	/**
	 * Counts only the campaigns that arrived with a name, as the parser does.
	 */
	public void refresh() {
		// A campaign without a name is not counted, so any fields it added in other lists shift
		// the positions of later campaigns.
		count = names.size();
	}
}
