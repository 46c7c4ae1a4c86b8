/*
 * Shows status-bar notifications for app downloads and starts APK installs. Each campaign or
 * package key maps to one notification id through notificationIdFor, so progress, completed and
 * cancel calls for the same key act on one notification. installApk also registers a shared
 * PackageAddedReceiver with this notifier as its callback. When a package is added, onResult2
 * cancels that key's notification and forwards the package name to the listener given at
 * construction.
 */
package net.jalnedor.appdriver.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

public class DownloadNotifier implements ResultCallback {

	private NotificationManager notificationManager;
	/**
	 * One Notification object is reused for every progress update, whatever the campaign;
	 * showProgressNotification only changes its text before posting it.
	 */
	private Notification ongoingNotification;
	private PendingIntent pendingIntent;
	
	/**
	 * Static, so all notifiers share one receiver; each installApk call registers it again and
	 * sets its callback to the latest notifier.
	 */
	private static PackageAddedReceiver receiver;
	
	private Context context;
	
	private ResultCallback listener;
	
	private HashMap notificationIds;
	
	public DownloadNotifier(Context context, ResultCallback listener) {
		
		this.context = context;
		
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		ongoingNotification = new Notification(android.R.drawable.stat_sys_download, AdStrings.downloadTicker(), System.currentTimeMillis());
		pendingIntent = PendingIntent.getActivity(this.context, 0, new Intent(), 0);
		ongoingNotification.flags = Notification.FLAG_AUTO_CANCEL;
		ongoingNotification.sound = null;
		
		this.listener = listener;
		
		this.notificationIds = new HashMap();
		
		
	}	
	
	private Intent createInstallIntent(File file) {
		Intent intent = new Intent();
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		intent.setAction(Intent.ACTION_VIEW);
		
		String fileName = file.getName();
        // Takes the text after the last dot, lowercased, so "Game.APK" gives "apk". A name with no
        // dot yields the whole name, because lastIndexOf returns -1 and the substring starts at 0.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
		
        String mimeType = extension.equals("apk") ? "application/vnd.android.package-archive" : "*";
        
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		
		return intent;
	}
	
	
	/**
	 * Ids are handed out in first-seen order from the map size: the first key gets 0, the next
	 * gets 1, and a repeated key gets its stored id. The map is never cleared, so ids stay stable
	 * for the notifier's lifetime.
	 */
	private int notificationIdFor(String appId) {
		
		int result = 0;
		
		if (this.notificationIds.get(appId) != null) {
			result = ((Integer) this.notificationIds.get(appId)).intValue();
		} else {
			this.notificationIds.put(appId,
					Integer.valueOf(this.notificationIds.size()));
			result = ((Integer) this.notificationIds.get(appId)).intValue();
		}
		
		return result;
		
	}	
	
	public void installApk(File file, int size) {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		String fileName = file.getName();
		String extension = fileName.substring(
				fileName.lastIndexOf(".") + 1, fileName.length())
				.toLowerCase();

		String mimeType = extension.equals("apk") ? "application/vnd.android.package-archive"
				: "*";

		intent.setDataAndType(Uri.fromFile(file), mimeType);

		context.startActivity(intent);
		
		if ( receiver == null )
			receiver = new PackageAddedReceiver();

		receiver.register(context, this);
		
	}

	public void cancelNotification(String campaignid) {

		notificationManager.cancel(this.notificationIdFor(campaignid));
		
	}	
	
	public void showCompletedNotification(String title,
			String text, File file, String campaignid) {
		PendingIntent installIntent = PendingIntent
				.getActivity(this.context, 0, this.createInstallIntent(file), 0);
		Notification notification = new Notification(android.R.drawable.stat_sys_download_done,
				AdStrings.completedTicker(), System.currentTimeMillis());
		notification.setLatestEventInfo(this.context.getApplicationContext(),
				title, text, installIntent);
		
		// FLAG_NO_CLEAR keeps the install prompt from being swiped away, and posting it under the
		// campaign's id replaces that campaign's progress notification.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		notificationManager.notify(this.notificationIdFor(campaignid), notification);
		
	}	
	
	
	
	public void showProgressNotification(String title,
			String text, String campaignid) {
		this.ongoingNotification.setLatestEventInfo(this.context.getApplicationContext(),
				title, text, this.pendingIntent);
		notificationManager.notify(this.notificationIdFor(campaignid), this.ongoingNotification);
		
	}

	@Override
	public void onResult2(String packageName) {
		
		cancelNotification(packageName);
		
		this.listener.onResult2(packageName);
		
	}
	
}
