// Stand-in for the push SDK's receiver of notification taps: tells the app that a notification was opened.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.b.f;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent opened = new Intent(f.g_3);
		if (intent.getExtras() != null) {
			opened.putExtras(intent.getExtras());
		}
		opened.addCategory(context.getPackageName());
		opened.setPackage(context.getPackageName());
		context.sendBroadcast(opened);
	}
}
