/*
 * Stand-in for Unity's player, which no registry serves and which is not rebuilt here: it writes
 * the object, method and message of UnitySendMessage to Logcat under the tag "Unity".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + " " + method + " " + message);
	}
}
