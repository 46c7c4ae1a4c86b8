/*
 * Callbacks that FileUpZipper makes each frame: progress while unzipping, then one success or one
 * failure reason.
 */
package com.syritix.dianjiang.net;

public interface FileUpZipListener {
	void UpZipSuccess(FileUpZipper fileUpZipper);
	
	void UpZipProgress(FileUpZipper fileUpZipper,float progress);
	
	void UpZipFailWithMessage(FileUpZipper fileUpZipper,String failReason);
}
