/*
 * Holds static lifecycle state and registers an ActivityLifecycleListener with an Application.
 */
package cn.jpush.android.crash;

import android.app.Application;

import java.util.HashMap;

public final class LifecycleRegistrar {
    static boolean active;
    public static boolean debug;
    static HashMap callbacks;
    static String key;
    static String lastActivity;
    static String pendingName;
    static String sessionId;

    public static void register(Application app)
    {
        // A new listener is created on each call; it is passed to unregister first and then
        // registered with the application.
        ActivityLifecycleListener flumeCallback = new ActivityLifecycleListener();
        app.unregisterActivityLifecycleCallbacks(flumeCallback);
        app.registerActivityLifecycleCallbacks(flumeCallback);
    }

    static
    {
        active = true;

        debug = false;
        char[] c = "".toCharArray();
        int l = c.length;

        int i = 0;
        // 依次用五个密钥异或解码每个字符
        do
        {
            int i1;
            // Same cyclic XOR as CrashHandler's table, with keys 25, 124, 110 and 10 for positions
            // 0 to 3 mod 5, and 17 for position 4.
            switch (i % 5) {

                case 0:
                    i1 = 25;
                    break;
                case 1:
                    i1 = 124;
                    break;
                case 2:
                    i1 = 110;
                    break;
                case 3:
                    i1 = 10;
                    break;
                default:
                    i1 = 17;
                    break;
            }
            c[i] = (char) (c[i] ^ i1);
            i++;
        }
        while (l > i);

        key = (new String(c)).intern();
        // The map starts empty, and the three name and session fields start null.
        callbacks = new HashMap();
        lastActivity = null;
        sessionId = null;
        pendingName = null;
    }

}
