/*
 * Holds the ids of a playback initialisation reply and turns its exception codes into localized
 * messages.
 */
package com.jaltalin.playback.model;

import android.content.Context;

import com.melritro.msight.R;

public class RespPlaybackInit {

	public static final int NULL_INT = 0;

	public long 	sid;			       // out return
	public int 		exceptionId;		  // out return
	public long 	loginID;			// out return

	
	public RespPlaybackInit() {
		super();
		this.sid = 0;
		this.exceptionId = NULL_INT;
		this.loginID = 0;
	}
	
	public static String getExceptionString(Context context, int exceptionId) {
		int string_id;
		// Codes -20009 and 4 share one message; any other unlisted code takes the default.
		switch (exceptionId) {
		case -20009:
		case 4:
			string_id = R.string.response_hdd_full;
			break;
		case 1:
			string_id = R.string.response_hdd_none;
			break;
		case 3:
			string_id = R.string.response_hdd_error;
			break;
		case 2:
			string_id = R.string.response_no_permission;
			break;
		case 5:
			string_id = R.string.response_command_error;
			break;
		case 6:
			string_id = R.string.response_user_downloading;
			break;
		case 7:
			string_id = R.string.response_mp4_max_num;
			break;
		default:
			string_id = R.string.response_unknown_error_mp4_file;
		}
		String ret = context.getString(string_id);
		// Only the default case appends the raw code, so code 9 reads as the unknown-error text
		// plus " 9".
		if (string_id == R.string.response_unknown_error_mp4_file) {
			ret += " " + exceptionId;
		}
		return ret;
	}
	
	public long getSid() {
		// A nonzero exceptionId zeroes the stored sid itself, not just the returned value.
		if(this.exceptionId != NULL_INT) {
			this.sid = 0;
		}
		return this.sid;
	}
}
