// Stand-in for the push SDK's URL helper for rich message resources.
package cn.jpush.android.util;

public class RichPushUrls {

	/** The name a downloaded resource is stored under: the URL's last path part, without query or fragment. */
	public static String toFileName(String url) {
		String path = url;
		int cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
