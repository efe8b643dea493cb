// Stand-in for the push SDK's store of rich message files: one folder per message under the app's files.
package cn.jpush.android.util;

import android.content.Context;

import java.io.File;

public class RichPushFiles {

	/** The folder of the message's files, ending with a separator. */
	public static String getMessagePath(Context context, String messageId) {
		File dir = new File(new File(context.getFilesDir(), "rich"), messageId);
		return dir.getPath() + File.separator;
	}
}
