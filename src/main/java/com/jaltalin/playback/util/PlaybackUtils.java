package com.jaltalin.playback.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.SessionInfo;
import com.zalrinor.playback.PlaybackTimeItem;
import com.jaltalin.playback.NvrPlaybackSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Playback utils.
 */
public class PlaybackUtils {
    public static final String TAG = "PlaybackUtils";
    
	/**
	 * Returns the sid of the first session whose type equals deviceType, or -1 if none matches or
	 * that sid fails isValidHandle.
	 */
	public static long getSid(int deviceType)
	{
		long sid = -1;
		List<SessionInfo> nvrAndSid;
		nvrAndSid = MainFrameActivity.instance.sessionList;

		// nvrAndSid.size() is called here before the null check below, so a null sessionList
		// throws at this line.
		Log.w("", "getSid  deviceId = " + deviceType
				+",nvr and sid size = " +nvrAndSid.size() );

		if(nvrAndSid != null && nvrAndSid.size() > 0)
		{
			for(int i = 0; i < nvrAndSid.size(); i++)
			{
				if(nvrAndSid.get(i).getType() == deviceType)
				{
					sid = (nvrAndSid.get(i)).getSid();
					// Only the first matching entry is examined; an invalid sid there gives -1
					// even if a later entry of the same type holds a valid one.
					if(NvrPlaybackSession.isValidHandle(sid))
					{
						break;
					}
					else
					{
						sid = -1;
						break;
					}
				}
			}
		}

		return sid;
	}

	/**
	 * Same lookup as getSid, but reads loginID and accepts it only when isPositiveHandle holds.
	 */
	public static long getLoginId(int deviceType) {
		long loginID = -1;
		List<SessionInfo> nvrAndSid;
		nvrAndSid = MainFrameActivity.instance.sessionList;

		Log.w("", "getLoginID  deviceId = " + deviceType
				+",nvr and sid size = " +nvrAndSid.size() );

		if(nvrAndSid != null && nvrAndSid.size() > 0)
		{
			for(int i = 0; i < nvrAndSid .size(); i++)
			{
				if(nvrAndSid .get(i).getType() == deviceType)
				{
					loginID = (nvrAndSid .get(i)).getLoginID();
					if(NvrPlaybackSession.isPositiveHandle(loginID))
					{
						break;
					}
					else
					{
						loginID = -1;
						break;
					}
				}
			}
		}

		return loginID;
	}

	/**
	 * Updates the sid and loginID of the first session of type deviceId in place, or appends a new
	 * SessionInfo when no entry matches.
	 */
	public static void updateDeviceSession(int deviceId, long sid, long loginID) {
		List<SessionInfo> nvrAndSid = MainFrameActivity.instance.sessionList;
		if(deviceId == -1){
			return;
		}

		// Nothing is stored only when both handles fail their checks; if either one passes, both
		// values are written, including the one that failed.
		if(!NvrPlaybackSession.isValidHandle(sid) && !NvrPlaybackSession.isPositiveHandle(loginID)){
			return;
		}

		if(nvrAndSid != null && nvrAndSid.size() > 0){
			for(int i = 0; i < nvrAndSid.size(); i++){
				if(nvrAndSid.get(i).getType() == deviceId){
					nvrAndSid.get(i).setSid(sid);
					nvrAndSid.get(i).setLoginID(loginID);
					return;
				}
			}
		}
		// This append is also reached when the list is empty; a null list throws here.
		nvrAndSid.add(new SessionInfo(sid, deviceId, loginID));
	}

	/**
	 * Removes only the first session of the given type; if nothing matches, the list stays
	 * unchanged.
	 */
	public static void removeDeviceSession(int deviceId) {
		List<SessionInfo> nvrAndSid = MainFrameActivity.instance.sessionList;
		if(nvrAndSid != null && nvrAndSid.size() > 0){
			for(int i = 0; i < nvrAndSid.size(); i++){
				if(nvrAndSid.get(i).getType() == deviceId){
					nvrAndSid.remove(i);
					return;
				}
			}
		}
	}

    /**
     * Computes a bitmask from its set bit positions.
     *
     * @param bits the bit positions
     * @return mask of all bits set at those positions
     */
    public static long bitmaskFromList(ArrayList<Integer> bits) {
        long mask = 0;
        for (int i = 0; i < bits.size(); ++i) {
            // The shift distance uses only its low 6 bits, so position 64 sets bit 0 again; for
            // example, positions {0, 3} give mask 9.
            mask |= (1L << bits.get(i));
        }
        return mask;
    }

    /**
     * Returns the current screen size.
     *
     * @param context the UI context used to query device display info
     * @return width and height of the default display in pixels
     */
    public static Point getScreenSize(Activity context) {
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        Log.i(TAG, "screen width = " + size.x);
        Log.i(TAG, "screen height = " + size.y);
        return size;
    }

    /**
     * Returns the object stored by writePrefObject under key, or null if the key is absent or the
     * data cannot be decoded or deserialized.
     */
    public static Object readPrefObject(Context context, String key) {
        final String PREF_NAME = "playback";
        Object result = null;

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        String preferenceString = pref.getString(key, null);
        if (preferenceString != null) {
            byte[] baSerialized = Base64.decode(preferenceString.getBytes(),
                    Base64.DEFAULT);
            try {
                // To fetch the serialized object from the Base64 string:

                ByteArrayInputStream bais = new ByteArrayInputStream(
                        baSerialized);
                ObjectInputStream ois = new ObjectInputStream(bais);
                result = ois.readObject();
                ois.close();
                bais.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static String formatDate(long timestamp)
    {
    	Date mDate = new Date(timestamp);
    	return mDate.toString();
    }

    public static String formatCalendar(Calendar calendar)
    {
    	return calendar.getTime().toString();
    }

    /**
     * Takes timestamp in seconds and shifts it by the raw zone offset, without daylight saving.
     * For example, 0 in a UTC+8 zone becomes 28,800,000 ms.
     */
    public static Calendar toCalendar(long timestamp) {
        Calendar ret = Calendar.getInstance();
        ret.setTimeInMillis(timestamp * 1000
                + TimeZone.getDefault().getRawOffset());
        return ret;
    }

    /**
     * Inverse of toCalendar: subtracts the same raw offset and truncates to whole seconds.
     */
    public static long toUnixSeconds(Calendar calendar) {
        return (calendar.getTimeInMillis() - TimeZone.getDefault()
                .getRawOffset()) / 1000L;
    }

    public static boolean isSameMonth(Calendar calendar, Calendar calendar2) {
        return (calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar
                .get(Calendar.MONTH) == calendar2.get(Calendar.MONTH));
    }

    /**
     * Returns a copy set to day 1 at 00:00:00; milliseconds are left as they were.
     */
    public static Calendar firstDayOfMonth(Calendar calendar) {
        Calendar now = startOfDay(calendar);
        now.set(Calendar.DAY_OF_MONTH, 1);
        return now;
    }

    /**
     * Clears the hour to 0 on the copy, giving the start of the day.
     */
    public static Calendar startOfDay(Calendar calendar) {
        Calendar now = startOfHour(calendar);
        now.set(Calendar.HOUR_OF_DAY, 0);
        return now;
    }

    /**
     * Works on a clone, so the caller's calendar is never modified; MILLISECOND is not cleared.
     */
    public static Calendar startOfHour(Calendar calendar) {
        Calendar now = (Calendar) calendar.clone();
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        return now;
    }

    /**
     * Result ranges from 0 to 1439; for 13:05 it is 13*60+5 = 785.
     */
    public static int minuteOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60
                + calendar.get(Calendar.MINUTE);
    }

    public static boolean isSameDay(Calendar calendar, Calendar calendar2) {
        return (calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar
                .get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Checks whether the input is an IP address.
     *
     * @param ipaddress the candidate IP address in dotted-quad format
     * @return true if the string matches the expected IPv4 pattern
     */
    public static boolean isIpAddress(String ipaddress) {
        // The first octet's alternatives differ from those of the other three octets.
        String ip = "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})" + "\\."
                + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})" + "\\."
                + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})" + "\\."
                + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})"
                + "";
        Pattern pattern = Pattern.compile(ip);
        Matcher matcher = pattern.matcher(ipaddress);
        // matches() requires the entire string to fit the pattern, so surrounding spaces or a port
        // suffix give false.
        return matcher.matches();
    }

    /**
     * Resolves a host name to an IP address returned by the platform.
     *
     * @param hostname literal IP or resolvable host name
     * @return the IP string, or {@code null} if the name is empty or cannot be resolved
     */
    public static String resolveHost(String hostname) {
        String realHost = null;

        if(!TextUtils.isEmpty(hostname)){
            if (!isIpAddress(hostname)) {
                // These calls replace the thread's and the VM's StrictMode policies for the
                // duration of each lookup; the previous policies are restored afterwards. While in
                // effect, the VM policy ends the process on a leaked SQLite object.
                StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.getThreadPolicy();
                StrictMode.VmPolicy oldVmPolicy = StrictMode.getVmPolicy();
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads().detectDiskWrites().detectNetwork()
                        .penaltyLog().build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects().penaltyLog()
                        .penaltyDeath().build());

                try {
                    // This is a blocking DNS lookup; on Android's main thread it throws
                    // NetworkOnMainThreadException, which is not caught here.
                    realHost = InetAddress.getByName(hostname).getHostAddress();
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                    realHost = null;
                } finally {
                    StrictMode.setThreadPolicy(oldThreadPolicy);
                    StrictMode.setVmPolicy(oldVmPolicy);
                }

            } else {
                realHost = hostname;
            }
        }

        return realHost;
    }

    /**
     * Builds time items from minute-by-minute event flags.
     *
     * @param midnight calendar of the selected day (hour, minute and second are cleared on it)
     * @param timeBar  event flags, one entry per minute (expected length 1440); zero means no recording
     * @param start    first minute index to include (inclusive)
     * @param end      last minute index to include (inclusive)
     * @return one item per recorded minute, or {@code null} if {@code timeBar} is null or not exactly 1440 entries
     */
    public static List buildTimeSegments(Calendar midnight, byte[] timeBar, int start, int end) {
        if(timeBar != null && timeBar.length == 1440){
            // Modifies the caller's calendar in place; only milliseconds are left as they were.
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            Log.i(TAG, "Processed Calendar is "+midnight.getTimeInMillis()/1000);
            Log.i(TAG, "processed calendar is "+midnight.getTime().toString());

            List<PlaybackTimeItem> timeSegList = new ArrayList<PlaybackTimeItem>(
                    1440);
            // start and end are clamped to 0..1439; if start > end, the result is an empty list.
            if(start < 0){
                start = 0;
            }
            if(end > timeBar.length -1){
                end = timeBar.length-1;
            }

            for (int i = start; i <= end; i++) {
                if (timeBar[i] == 0)
                {
                    continue;
                }
                Calendar c = (Calendar) midnight.clone();
                // Minute overflow rolls the hour forward under lenient Calendar; for example, i =
                // 75 gives 01:15.
                c.set(Calendar.MINUTE, midnight.get(Calendar.MINUTE) + i);
                PlaybackTimeItem timeSeg = new PlaybackTimeItem(timeBar[i],
                        c,
                        60);
                timeSegList.add(timeSeg);
            }
            return timeSegList;
        }else{
            if(timeBar == null){
                Log.i(TAG,"hourInfo = null");
            }else{
                Log.i(TAG,"hourInfo.length = "+ timeBar.length +" != 1440");
            }
            return null;
        }
    }

    /**
     * Persists any {@link java.io.Serializable} value under the given key in the private
     * {@code "playback"} SharedPreferences file.
     *
     * @param context caller context used to open SharedPreferences
     * @param key     unique key for retrieval via {@link #readPrefObject(android.content.Context, String)}
     * @param obj     object to serialize as Base64 text
     */
    public static void writePrefObject(Context context, String key, Object obj) {
        final String PREF_NAME = "playback";
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // Throws NotSerializableException, which is caught below, if obj is not Serializable;
            // in that case nothing is written.
            oos.writeObject(obj);
            String appSerialized = new String(Base64.encodeToString(
                    baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, appSerialized);
            // commit() writes synchronously, so this call blocks until the preference file is
            // saved.
            editor.commit();
            oos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
