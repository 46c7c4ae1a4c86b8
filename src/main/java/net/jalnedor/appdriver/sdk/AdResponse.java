package net.jalnedor.appdriver.sdk;

/**
 * The server's answer to a report: whether it was accepted, and the points it grants.
 */
public class AdResponse {

	private boolean success;
	/**
	 * Stays 0 until setValue is called, so a response without a point element grants nothing.
	 */
	private int count;
	private int point;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * How many grants the answer holds; 0 means there is nothing to pay out.
	 */
	public int getCount() {
		return count;
	}

	public int getPoint() {
		return point;
	}

	/**
	 * One grant of the given points.
	 */
	public void setValue(int point) {
		this.point = point;
		this.count = 1;
	}
}
