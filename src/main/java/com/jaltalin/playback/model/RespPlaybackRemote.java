/*
 * Holds a remote playback reply and maps its exceptionId to a localized message.
 */
package com.jaltalin.playback.model;

import android.content.Context;

import com.melritro.msight.R;

public class RespPlaybackRemote {

    public int 		 resultCode;      //out
    public int 		 pbsid; 			// in/out
    public String    realtime;          //in   //return back
    public int     	 exceptionId;

    public RespPlaybackRemote() {
        super();
        // resultCode is not set here and stays at Java's default of 0; pbsid starts at -1.
        this.pbsid = -1;
        this.realtime = "";
        this.exceptionId = 0;
    }

    public static String getExceptionString(Context context, int exceptionId) {
        int string_id;
        // Only codes 1 to 3 have their own messages; any other code, including 0, gives the
        // generic unknown-error text without the code.
        switch (exceptionId) {
            case 1:
                string_id = R.string.remote_playback_no_permission;
                break;
            case 2:
                string_id = R.string.remote_playback_no_loading;
                break;
            case 3:
                string_id = R.string.remote_playback_max_num;
                break;
            default:
                string_id = R.string.error_unknown;
        }
        return context.getString(string_id);
    }
}
