/*
 * Fires PollingListener.go once per cycle of roughly timer seconds, driven by doRender being
 * called with each frame's delta. For example, with timer 1 and delta 0.25: call 1 fires go and
 * taken becomes 0.25, calls 2 to 4 raise it to 1.0, call 5 resets it to 0, and call 6 fires again.
 * So go comes every five calls, or 1.25 s.
 */
package com.syritix.dianjiang.util;

/**执行周期性循环，非像AI一样在Stage里work工作*/
public class JackPolling {
	
	private float timer;
	private float taken;
	
	private PollingListener pollingListener;
	
	public JackPolling(float timer, PollingListener pollingListener) {
		super();
		this.timer = timer;
		this.pollingListener = pollingListener;
	}
	
	public void setTimer(float timer) {
		this.timer = timer;
	}
	public float getTimer() {
		return timer;
	}
	
	public void setPollingListener(PollingListener pollingListener) {
		this.pollingListener = pollingListener;
	}
	
	/**调入stage#render
	 * @param delta 传入stage#delta
	 * */
	public void doRender(float delta){
		// A zero or negative timer or delta leaves the state untouched.
		if(timer<=0||delta<=0)return;
		if(taken==0&&pollingListener!=null)pollingListener.go();//週期開始的地方
		
		if(taken>=timer){
			taken=0;//		週期結束的地方
		}else{
			taken += delta;
		}
		
	}
	
	public interface PollingListener{
		
		public void go();
		
	}

}
