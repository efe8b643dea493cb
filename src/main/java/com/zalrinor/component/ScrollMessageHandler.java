/*
 * Handler bound to the looper of the thread that creates it. On message 4642 from AutoScrollTask,
 * it takes the layout's lock and forwards the current gesture and repeat counter to the layout's
 * ptzListener. Gesture 0 is skipped.
 */
package com.zalrinor.component;

import android.os.Handler;
import android.os.Message;

//移动View的消息响应
class ScrollMessageHandler extends Handler {
	final ScrollLayoutView layout;
	
	ScrollMessageHandler(ScrollLayoutView layout){
		this.layout = layout;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		  case 4642:
			synchronized(layout){
				if(layout.scrollState.getGesture() != 0)
				      layout.ptzListener.onPtzCommand(layout.scrollState.getGesture(), layout.scrollState.getLastGesture());
			}
			break;
		}	 
	}
}
