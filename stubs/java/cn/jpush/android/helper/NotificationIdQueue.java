// Stand-in for the push SDK's queue of shown notification ids, oldest first.
package cn.jpush.android.helper;

import java.util.LinkedList;

public class NotificationIdQueue {

	private static final LinkedList<Integer> ids = new LinkedList<Integer>();

	/** Takes the oldest id out; 0 when the queue is empty. */
	public static synchronized Integer poll() {
		Integer id = ids.poll();
		return id == null ? Integer.valueOf(0) : id;
	}

	public static synchronized boolean contains(int id) {
		return ids.contains(Integer.valueOf(id));
	}

	public static synchronized void add(int id) {
		ids.add(Integer.valueOf(id));
	}

	public static synchronized int size() {
		return ids.size();
	}
}
