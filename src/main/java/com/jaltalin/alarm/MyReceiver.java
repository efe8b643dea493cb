/*
 * Handles push broadcasts for alarms and tracks whether the alarm message screen is open. A
 * received message has its notification id kept and its text split into serial number and address.
 * It is then stored as an alarm record, and the menu red dot is raised if the alarm screen is not
 * showing. Opening a notification cancels every tracked notification and starts the main activity,
 * and two custom actions set inAlarmFragment.
 */
package com.jaltalin.alarm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.jpush.android.b.f;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.database.DeviceSlot;

import java.util.ArrayList;
import java.util.List;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Ids of notifications received so far, kept across broadcasts in this process and emptied
	 * once they are all cancelled on open.
	 */
	public static List notificationIds = new ArrayList();
	public static boolean inAlarmFragment = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (f.f.equals(intent.getAction())) {
			Log.i("myreceiver",
					"the receiver alert="
							+ bundle.getString(f.s_2));
			// notification id
			notificationIds.add(bundle.getInt(f.x));
			Log.i("myreceiver ",
					"the notification id ="
							+ bundle.getInt(f.x));
			String customString = bundle
					.getString(f.s_2);
			// The text is split at its first hyphen, e.g. "A1-B2-C3" gives serial "A1" and address
			// "B2-C3"; text without a hyphen makes substring throw.
			String strSN = customString.substring(0, customString
					.indexOf("-"));
			String strIp = customString.substring(customString
					.indexOf("-") + 1);
			DB_Operators dbOperates = DB_Operators.getInstance(context);
			int id;
			id = dbOperates.DBGetNVRIdBySN(strSN);
			dbOperates.DBAddAlarmInfo(new DeviceSlot(0, id, strIp, strSN));

			// The flag is saved in the "mydata" preferences under "alarm_red_dot_flag" and the dot
			// is shown at once.
			if (inAlarmFragment == false && MainFrameActivity.instance != null) {
				SharedPreferences preferences = MainFrameActivity.instance
						.getSharedPreferences("mydata",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("alarm_red_dot_flag", true);
				editor.commit();
				if (MainFrameActivity.instance != null) {
					MainFrameActivity.instance.menuFragment.alarmRedDot
							.setVisibility(View.VISIBLE);
				}
			}

		} else if (f.g_3.equals(intent
				.getAction())) {
			Log.i("myreceiver",
					"the open alert="
							+ bundle.getString(f.s_2));
			Intent mIntent;
			NotificationManager notificationManager;
			Log.i("", "the notification length="
					+ notificationIds.size());
			notificationManager = (NotificationManager) context
					.getSystemService(context.NOTIFICATION_SERVICE);
			// Each stored id is cancelled, then the list is emptied so a later open does not
			// cancel them again.
			for (int i = 0; i < notificationIds.size(); i++) {
				notificationManager.cancel((Integer) (notificationIds.get(i)));
			}
			notificationIds.clear();
			mIntent = new Intent(context, MainFrameActivity.class);
			// A receiver's context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
			// to start one from it.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
			Log.i("receiver ",
					"the regestration id =" + f.e(context));
		} else if ("com.jaltalin.INALARMMESSAGEFRAGMENT".equals(intent.getAction())) {
			inAlarmFragment = true;
			Log.e("", "yes  send the broast in the alarm fragment");
		} else if ("com.jaltalin.OUTALARMMESSAGEFRAGMENT".equals(intent.getAction())) {
			inAlarmFragment = false;
			Log.e("", "no  send the broast in the alarm fragment");
		}
	}

}
