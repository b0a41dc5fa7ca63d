/*
 * Makes the plug-in's calls in the order a Unity game would and prints each outcome to standard
 * output instead of asserting. It goes through the test screen's buttons and push file, a notice
 * due this minute, clearing, analytics events and one record-and-play round. Output written to
 * Logcat, such as the Unity stub's messages, appears in the same stream.
 */
package com.crystal.geart3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.jalvalia.record.Record;
import com.syrino.pushnotifiaction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

/** Does Unity's part: makes the game scripts' calls and prints what comes out (see README). */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	private static File pushFile() {
		return new File(GTPush.m_PushFilePath);
	}

	@Test
	public void run() throws Exception {
		// Sends Logcat to standard output so logged lines mix with the printed ones.
		ShadowLog.stream = System.out;

		System.out.println("== test screen: button1, the push service, button2");
		MainActivityTest activity = Robolectric.setupActivity(MainActivityTest.class);
		activity.findViewById(R.id.button1).performClick();
		// peek leaves the started intent queued, unlike getNextStartedService in GTPushTest.
		System.out.println("started: " + shadowOf(activity.getApplication()).peekNextStartedService());
		// Robolectric records an intent-started service without running it, so the service is
		// built and started here to queue its check task.
		Robolectric.buildService(GlobalNotification.class).create().startCommand(0, 1);
		activity.findViewById(R.id.button2).performClick();
		System.out.println(pushFile() + ":\n" + new String(Files.readAllBytes(pushFile().toPath())));

		System.out.println("== Unity: GTPush.addLocalNotification for this minute");
		Calendar now = Calendar.getInstance();
		// Arguments run minute, hour, day, month, year; Calendar's month counts from 0, hence the
		// + 1.
		GTPush.addLocalNotification(now.get(Calendar.MINUTE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), "Your energy is full", false);
		// Idling the main looper runs the service's queued check task, which posts the notice due
		// this minute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			System.out.println("posted: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}

		System.out.println("== Unity: GTPush.clearAllNotification");
		GTPush.clearAllNotification();
		System.out.println("map: " + GlobalNotification.g_MessageMap + ", push.txt: " + pushFile().length() + " bytes");

		System.out.println("== Unity: GTGameEventCollector");
		// Sent before Init, so it is dropped, as GTGameEventCollectorTest expects.
		GTGameEventCollector.SendEventLog(1);
		GTGameEventCollector.Init(activity, "gameId", "channelId");
		GTGameEventCollector.SendEventLog(2);
		GTGameEventCollector.m_isFirstOpen = false;
		GTGameEventCollector.SendEventLog(5, 1, 100, false);
		GTGameEventCollector.onResume(activity);
		GTGameEventCollector.onPause(activity);

		System.out.println("== Unity: Record");
		Record record = new Record();
		record.StartRecord();
		record.StopRecord();
		// The device's part: Robolectric plays a file only once it knows its length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.GetRecordFilePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The registered length is 3000 ms, so idling four seconds lets playback end and Record's
		// stop callback reach the Unity stub.
		record.PlayRecord();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}
}
