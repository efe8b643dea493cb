// Stand-in for the push SDK's rich message entity: a message carrying a page, a URL and its resources.
package cn.jpush.android.entity;

import java.util.ArrayList;

public class RichPushEntity extends PushEntity {
	/** 0 plain text; other values name the kind of rich content. */
	public int richType;
	public String contentUrl;
	public ArrayList resources = new ArrayList();
}
