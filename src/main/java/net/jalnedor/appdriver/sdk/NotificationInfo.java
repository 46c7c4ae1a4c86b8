package net.jalnedor.appdriver.sdk;

/**
 * A notice from the server: label "1" means points are granted, and the sub-label holds how many.
 */
public interface NotificationInfo {
	/**
	 * Compared as text; only "1" means a grant.
	 */
	public String getLabel();

	/**
	 * The grant's amount as text, read only when the label is "1".
	 */
	public String getSubLabel();
}
