// Stand-in for the push SDK's callback of a report upload.
package cn.jpush.android.util;

public interface ReportCallback {
	/** 0 when the reports were taken, another value when they were not. */
	void onResult(int code);
}
