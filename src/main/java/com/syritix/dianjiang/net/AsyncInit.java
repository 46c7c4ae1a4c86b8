/*
 * Runs an initialisation step on a background thread and reports its completion on the render
 * side. run only sets the finished flag. executeRender, registered with RenderLooper, checks that
 * flag, notifies the listener and unregisters. The flag is read and written through synchronized
 * accessors because the worker thread and the render loop touch it from different threads.
 */
package com.syritix.dianjiang.net;

/*
 * 初始化异步类
 *
 */

public class AsyncInit implements RenderLooper.RenderListener,Runnable{
	
	boolean isFinished;
	
		public interface AsyncInitListener{
		    void AsyncInitFinish();
		};
	    	    
	    AsyncInitListener listener;
	    public void setListener(AsyncInitListener listener){
	    	this.listener = listener;
	    }
	    
	    synchronized boolean getFinishState()
	    {
	    	return isFinished;
	    }
	    synchronized void setFinishState(boolean isFinished){
	    	this.isFinished = isFinished;
	    }
	    
	    /**
	     * The thread is started before the listener is registered, which is harmless:
	     * executeRender does nothing until run has set the flag.
	     */
	    public void InitStart(){
	    	Thread thread = new Thread(this);
	    	thread.start();
	    	RenderLooper.getInstance().addListener(this);
	    }
	    
	    //render thread, call listener once finished
	    public void executeRender() {
	        if (getFinishState())
	        {
	            if (listener != null)
	                listener.AsyncInitFinish();
	             // Unregistering right after the callback stops AsyncInitFinish from firing again
	             // on later frames.
	             RenderLooper.getInstance().removeListener(this);    
	        }        
	    }
	    
	    //new thread
	    public void run() {
	    	
	    	setFinishState(true);
	        
	    }
}
