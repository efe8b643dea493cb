// Stand-in for the push SDK's process-wide state: the application context, the service's handler and the process mode.
package cn.jpush.android;

import android.content.Context;
import android.os.Handler;

public class PushGlobals {

	/** The application context, kept by the SDK once it is first handed one. */
	public static Context appContext;

	/** Handler of the push service when it runs in this process; null otherwise. */
	public static Handler serviceHandler;

	/** Whether the push service runs in a process of its own. */
	public static boolean useServiceProcess;
}
