/*
 * Stand-in for TalkingData's analytics SDK, which no registry serves: the members the plug-in
 * calls. It sends nothing; while LOG_ON it writes each call to Logcat under the tag "TCAgent".
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {
	public static final String TAG = "TCAgent";

	public static boolean LOG_ON = false;

	public static void init(Context context, String appId, String channelId) {
		log("init " + appId + " " + channelId);
	}

	public static void setReportUncaughtExceptions(boolean enabled) {
		log("setReportUncaughtExceptions " + enabled);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	public static void onResume(Activity activity) {
		log("onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		log("onPause " + activity.getClass().getSimpleName());
	}

	private static void log(String call) {
		if (LOG_ON) {
			Log.i(TAG, call);
		}
	}
}
