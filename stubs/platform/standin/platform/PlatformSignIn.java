package standin.platform;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/*
 * Stand-in for the platform SDKs that DJActivity hands sign-in and update work to (Dorrevik,
 * UC, Xiaomi, Tencent and Facebook sign-in, the Umeng update check). Those services are not
 * rebuilt: no platform account signs in here, and an update check finds nothing.
 */
public class PlatformSignIn {

	public static void handle(Activity activity, String type, Bundle data) {
		String msg = data.getString("msg");
		Toast.makeText(activity, msg != null ? msg : type + ": platform sign-in is not available", Toast.LENGTH_SHORT).show();
	}
}
