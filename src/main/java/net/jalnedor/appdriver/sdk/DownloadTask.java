/*
 * Runnable that calls AppDownloader.startDownload with the downloader's current url, the campaign
 * id and the error counter, silently dropping any exception.
 */
package net.jalnedor.appdriver.sdk;

class DownloadTask implements Runnable {
	
	private final String campaignId;
	private final int errorCounter;
	final AppDownloader downloader;
	
	DownloadTask( AppDownloader downloader, String campaignId, int errorCounter) {
		this.downloader = downloader;
		this.campaignId = campaignId;
		this.errorCounter = errorCounter;
	}

	public void run() {
		try {
			downloader.startDownload(downloader.url, campaignId, errorCounter);
		} catch (Exception e) {
		}
	}
}
