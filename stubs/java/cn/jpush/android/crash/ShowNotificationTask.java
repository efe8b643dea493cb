// Stand-in for the push SDK's task that shows a message's notification away from the push service's worker thread.
package cn.jpush.android.crash;

import android.content.Context;

import cn.jpush.android.entity.PushEntity;

final class ShowNotificationTask implements Runnable {

	private final Context context;
	private final PushEntity entity;

	ShowNotificationTask(Context context, PushEntity entity) {
		this.context = context;
		this.entity = entity;
	}

	@Override
	public void run() {
		NotificationHelper.showNotification(context, entity);
	}
}
