/*
 * Holds the label, sub-label and URL of one notification entry as mutable strings, each starting
 * out empty.
 */
package net.jalnedor.appdriver.sdk;

public class AdInfo implements NotificationInfo {

	private String label;
	private String subLabel;
	private String url;

	public AdInfo() {
		reset();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSubLabel() {
		return subLabel;
	}

	public void setSubLabel(String subLabel) {
		this.subLabel = subLabel;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Sets empty strings rather than null, so the getters return null only if a setter was given
	 * null.
	 */
	public void reset() {
		label = "";
		subLabel = "";
		url = "";
	}
}
