/*
 * Timer task that, while the layout's repeat counter is at most 6, raises it by one under the
 * layout's lock and posts message 4642 so the handler resends the current PTZ gesture.
 */
package com.zalrinor.component;

import android.os.Message;

import java.util.TimerTask;

//移动操作执行的Task
class AutoScrollTask extends TimerTask {
	final ScrollLayoutView layout;
	
	AutoScrollTask(ScrollLayoutView scrolllayoutview){
		layout = scrolllayoutview;
	}

	@Override
	public void run() {
		// setGesture resets the counter to 0, so each new gesture is resent seven times (counter 0
		// through 6) before the task goes quiet.
		if(layout.scrollState.getLastGesture() <= 6){
		    synchronized(layout){
		    	layout.scrollState.setLastGesture(layout.scrollState.getLastGesture()+1);
		    }
		    final Message msg = layout.handler.obtainMessage(4642);
			layout.handler.sendMessage(msg);
		}
	}
}
