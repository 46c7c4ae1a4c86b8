/*
 * Downloads and installs an app package for a campaign on a background thread, keeping one pending
 * url per campaign id so repeated requests are refused. download records the request and, when
 * external storage is mounted, starts a DownloadTask thread. startDownload then looks up download
 * info and either installs a matching existing file, deletes and refetches a different one, or
 * fetches a new one. downloadApk streams the HTTP body into the app's external files directory
 * with progress notifications, then clears the pending entry, calls the finish callback and hands
 * the file to the notifier for install. User-facing text passes through the shared message field
 * to the handler.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class AppDownloader {

	private Handler handler;

	private StringCallback finishListener;
	private ResultCallback listener;
	private DownloadNotifier notifier;

	private Context context;

	/**
	 * Maps campaign id to the url being fetched for it; every completion, failure or early exit
	 * removes the entry so a later request for that campaign is accepted again.
	 */
	private HashMap pendingUrls;

	/**
	 * Number of 128-byte reads between progress updates, so one update per 25,600 bytes read.
	 */
	private int progressStep = 200;

	String url = "";

	String message;

	private final int stateFailed = -1;
	private final int stateDownload = 0;
	private final int stateInstallNew = 1;
	private final int stateReplace = 2;
	/**
	 * Shares the value 1 with stateInstallNew, so an existing matching file takes the same switch
	 * case as a fresh install.
	 */
	private final int stateInstallExisting = stateInstallNew;

	public AppDownloader(Context context, ResultCallback listener,
			StringCallback finishListener) {

		this.context = context;
		this.listener = listener;
		this.finishListener = finishListener;

		notifier = new DownloadNotifier(context, this.listener);

		handler = new ToastHandler(this, context);

		pendingUrls = new HashMap();

	}

	/**
	 * At an errorCount of 4 or more the download is not attempted here; the url is opened in a
	 * viewing activity instead.
	 */
	void startDownload(String url, String campaignid, int errorCount) {

		String root = context.getExternalFilesDir(null)
				.getAbsolutePath();

		if (errorCount < 4) {
			showMessage(AdStrings.preparingMessage());
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
			return;
		}

		DownloadInfo downloadInfo = AdPreferences.getDownloadInfo(url, errorCount);
		if (downloadInfo == null) {
			clearPending(campaignid);
			showMessage(AdStrings.infoUnavailableMessage());
		} else {

			String fullPath = root + "/" + downloadInfo.getFileName();
			// This value is compared with the version code read from an existing file and is also
			// passed to installApk.
			int appVersionCode = downloadInfo.getSize();

			int m = stateFailed;

			// an existing file with the expected version is installed as is,
			// any other existing file is replaced by a new download
			if (AdPreferences.fileExists(fullPath)) {

				int currentVersionCode = AdPreferences.getVersionCode(fullPath);
				boolean isSameApp = currentVersionCode == appVersionCode;
				m = isSameApp ? stateInstallExisting : stateReplace;

			} else {

				m = stateDownload;
			}

			switch (m) {
			case stateFailed:

				reportFailure(campaignid);

				break;
			case stateInstallNew:

				notifier.installApk(new File(fullPath), appVersionCode);
				clearPending(campaignid);

				break;
			case stateDownload:

				showMessage(AdStrings.downloadStartMessage());
				downloadPackage(downloadInfo, campaignid);

				break;
			case stateReplace:

				AdPreferences.deleteFile(fullPath);
				showMessage(AdStrings.downloadStartMessage());

				downloadPackage(downloadInfo, campaignid);

				break;

			default:
				showMessage(AdStrings.unexpectedStateMessage());
				clearPending(campaignid);
				break;
			}

		}

	}

	private void downloadPackage(DownloadInfo info, String campaignid) {
		try {
			downloadApk(info.getUrl().toString(), campaignid);
		} catch (Exception e) {
		}
	}

	/**
	 * True when nothing is pending for the id or a different url is pending; the same url again
	 * gives false.
	 */
	private boolean isNewRequest(String saveid, String url) {
		return pendingUrls.get(saveid) == null
				|| !((String) pendingUrls.get(saveid)).equals(url);
	}

	private void reportFailure(String campaignid) {
		showMessage(AdStrings.downloadFailedMessage());
		notifier.cancelNotification(campaignid);
		clearPending(campaignid);
	}

	private void downloadApk(String url, String campaignid) {

		String fullPath = "";
		InputStream i = null;
		FileOutputStream o = null;

		try {

			boolean validUrl = URLUtil.isNetworkUrl(url);
			if (!validUrl)
				return;

			String root = context.getExternalFilesDir(null)
					.getAbsolutePath();

			HttpClient client = AdPreferences.createHttpClient();

			HttpGet getRequest = new HttpGet(url);

			HttpResponse res = client.execute(getRequest);
			HttpEntity entity = res.getEntity();
			long contentLength = entity.getContentLength();

			int error = res.getStatusLine().getStatusCode();
			if (error >= 400) {
				AdPreferences.deleteFile("");
				reportFailure(campaignid);
				return;
			}

			i = entity.getContent();

			// The name comes from the content length, e.g. 5,000,000 bytes gives apk5000000.apk.
			String fileName = "apk" + contentLength;
			int allSize = (int) contentLength;

			notifier.showProgressNotification(AdStrings.downloadingMessage() + fileName + "."
					+ "apk", AdStrings.progressLabel() + 0 + "%", campaignid);

			fullPath = root + "/" + fileName + "." + "apk";

			o = new FileOutputStream(fullPath);

			byte[] b = new byte[128];

			int currentSize = 0;
			int stepCounter = 0;
			while (true) {

				int l = i.read(b);

				if (l <= 0)
					break;

				currentSize += l;

				stepCounter += 1;
				// Integer percentage of bytes read so far, e.g. 51,200 of 102,400 gives 50.
				int currentProgress = (int) (((float) currentSize / allSize) * 100);
				// Updates fire on every 200th read, after which the counter starts again from
				// zero.
				if (this.progressStep == stepCounter) {
					stepCounter = 0;
					notifier.showProgressNotification(AdStrings.downloadingMessage() + fileName
							+ "." + "apk", AdStrings.progressLabel() + currentProgress
							+ "%", campaignid);
				}

				o.write(b, 0, l);
			}
			// Closed before install so the whole file is on disk when the notifier uses it.
			o.close();

			clearPending(campaignid);

			this.finishListener.onResult(campaignid);

			notifier.installApk(new File(fullPath), allSize);

			notifier.showCompletedNotification(fileName + "." + "apk",
					AdStrings.completedMessage(), new File(fullPath), campaignid);

			if (i != null) {
				i.close();
			}

		} catch (Exception e) {

			// Any exception reports failure and removes the partial file; fullPath is still empty
			// if the failure came before the output file was opened.
			reportFailure(campaignid);

			AdPreferences.deleteFile(fullPath);

		} finally {
			try {
				if (o != null)
					o.close();
			} catch (Exception ex) {
			}
			try {
				if (i != null)
					i.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The handler is signalled with what value 1 after the text is stored in the shared field.
	 */
	private void showMessage(String text) {
		message = text;

		handler.sendEmptyMessage(1);
	}

	public void clearPending(String campaignid) {
		this.pendingUrls.remove(campaignid);
	}

	/**
	 * counterstr must parse as an int, otherwise NumberFormatException propagates to the caller
	 * before any state changes.
	 */
	public void download(String url, String campaignid, String counterstr) {

		int errorCount = Integer.parseInt(counterstr);

		boolean isNewRequest = isNewRequest(campaignid, url);

		// A repeat of the same campaign and url is refused with a downloading message unless
		// errorCount is 4 or more, which lets retries through.
		if (isNewRequest) {
			pendingUrls.put(campaignid, url);
		} else if (errorCount < 4) {
			showMessage(AdStrings.downloadingMessage());
			return;
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			this.url = url;

			try {
				DownloadTask task = new DownloadTask(this, campaignid,
						errorCount);
				new Thread(task).start();
			} catch (Exception e) {
				// Clearing the entry here keeps a failed thread start from blocking the next
				// request for this campaign.
				clearPending(campaignid);
			}
		} else {
			showMessage(AdStrings.storageUnavailableMessage());
			clearPending(campaignid);
		}

	}

}
