/*
 * Reports unzip progress to a FileUpZipListener once per frame. start creates an UpZipper, passing
 * it this object, the zip file and the target folder, then registers with RenderLooper.
 * executeRender reads the public status field and chooses a callback from it. After failure or
 * success, or when no listener is set, it unregisters itself.
 */
package com.syritix.dianjiang.net;

import java.io.File;

/*
 * 文件解压管理类
 *
 */

public class FileUpZipper implements RenderLooper.RenderListener{
	private File zipFile;
	
	private String folderPath;
	
	/**
	 * Public so code outside this class can set it; the values executeRender acts on are -1, 0 and
	 * 1.
	 */
	public int status;
	
	private UpZipper upZipper;
	
	private FileUpZipListener listener;
	
	public FileUpZipper(File zipFile,String folderPath){
		this.zipFile = zipFile;
		this.folderPath = folderPath;
	}
	public void setListener(FileUpZipListener listener){
		this.listener = listener;
	}
	
	public void executeRender() {
		if (listener == null)
	        {
	            RenderLooper.getInstance().removeListener(this);
	            return;
	        }
	        
	        if (status == -1)   //failed
	        {
	            //callback with failure reason
	            listener.UpZipFailWithMessage(this, "UpZippFailed");
	            RenderLooper.getInstance().removeListener(this);
	        }
	        else if (status == 0)   //unzipping
	        {
	            //callback with progress
	            listener.UpZipProgress(this,upZipper.getProgress());
	        }
	        else if (status == 1)    //complete
	        {
	            
	            //callback for success:
	             listener.UpZipProgress(this, (float)1);
	             // Progress 1 is sent before success, so a progress display ends full.
	             listener.UpZipSuccess(this);
	             RenderLooper.getInstance().removeListener(this);
	        }
	        
	}
	
	public void start(){
		// UpZipper gets a reference to this object along with the paths, so it can reach this
		// object while it runs.
		upZipper = new UpZipper(this,zipFile,folderPath);
		RenderLooper.getInstance().addListener(this);
	}

}
