/*
 * AsyncTask that loads the ad channel off the UI thread and then, on the UI thread, refreshes the
 * ad list before reloading it.
 */
package net.jalnedor.appdriver.sdk;

import android.os.AsyncTask;

class LoadAdAsyncTask extends AsyncTask {
	
	private final boolean flag;
	final AppDriverAdView adView;

	LoadAdAsyncTask( AppDriverAdView adView, boolean flag ) {
		
		this.adView = adView;
		this.flag = flag;
	}

	protected Void loadInBackground(Void[] params) {
		this.adView.loadChannel(this.adView.dataSource, this.flag, 0);
		
		return null;
	}	
	
	protected void onLoaded(Void result) {
		this.adView.refreshList(this.adView.dataSource);			
		
		this.adView.reloadList();
	}
	
	/**
	 * These raw AsyncTask overrides bridge to the typed helpers; params is never read.
	 */
	protected Object doInBackground(Object[] arg) {
		return this.loadInBackground((Void[]) arg);
	}

	protected void onPostExecute(Object arg) {
		this.onLoaded((Void) arg);
	}	
	
}
