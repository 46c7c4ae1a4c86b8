/*
 * Handler that shows the downloader's message field as a short toast for message code 1 and
 * ignores other codes. The field is read when the message is handled, not when it is sent.
 */
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {

	final AppDownloader downloader;
	private final Context context;

	ToastHandler( AppDownloader downloader, Context context) {
		super();
		
		this.downloader = downloader;
		
		this.context = context;		
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(context.getApplicationContext(), downloader.message, Toast.LENGTH_SHORT).show();
		}
	}
}
