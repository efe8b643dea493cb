// Stand-in for the push SDK's report uploader: the push server is not rebuilt, so reports go to an outbox file in the app's files directory.
package cn.jpush.android.util;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportSender {

	static final String OUTBOX = "jpush_report_outbox";

	public static void sendReport(Context context, JSONObject report) {
		JSONArray reports = new JSONArray();
		reports.put(report);
		store(context, reports);
	}

	public static void sendReports(Context context, JSONArray reports, ReportCallback callback) {
		callback.onResult(store(context, reports) ? 0 : -1);
	}

	/** Appends each report as one line of the outbox. */
	private static synchronized boolean store(Context context, JSONArray reports) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(OUTBOX, Context.MODE_APPEND);
			for (int i = 0; i < reports.length(); i++) {
				out.write((reports.opt(i) + "\n").getBytes(StandardCharsets.UTF_8));
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.w("JPush", "outbox not closed", e);
				}
			}
		}
	}
}
