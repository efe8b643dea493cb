/*
 * Answers MSG_REFRESH on the thread it was created on by reloading alarm ids and redrawing the
 * fragment's message list; other codes are ignored.
 */
package com.jaltalin.alarm;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	
	final AlarmMessageFragment fragment ;

	RefreshHandler( AlarmMessageFragment f ) {
		fragment = f ;
	}

	@Override
	public void handleMessage(Message msg) {
		switch( msg.what ) {
		case AlarmMessageFragment.MSG_REFRESH:
			fragment.loadAlarmIds();
			fragment.messageAdapter.notifyDataSetChanged();
			break ;
		}
	}

}
