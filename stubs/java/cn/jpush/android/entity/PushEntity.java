// Stand-in for the push SDK's message entity: one pushed message and how it is to be shown.
package cn.jpush.android.entity;

public class PushEntity {
	public String messageId;
	/** Id of an earlier message this one replaces; its notification id is then used. */
	public String overrideId;
	public String content;
	public String title;
	public String extras;
	public String appPackage;
	public String bigImagePath;
	public boolean alertEnabled;
	public boolean displayEnabled;
	/** 1 clears the notification on tap, 2 keeps it ongoing, others the default. */
	public int flagType;
	public int displayType;
	public int builderId;

	/** A message with rich content (a page or a URL) instead of plain text. */
	public boolean isRichPush() {
		return this instanceof RichPushEntity && ((RichPushEntity) this).richType != 0;
	}
}
