package net.jalnedor.appdriver.sdk;

import java.util.UUID;

/**
 * Names one run of the SDK; the id is made once, when the tracker is created.
 */
class SessionTracker {
	/**
	 * Fixed for the tracker's life; each new tracker gets a new random id.
	 */
	private final String sessionId = UUID.randomUUID().toString();

	String getSessionId() {
		return sessionId;
	}
}
